#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_mask;
// -1..1: the mask slides across the symbol from one side to the other
uniform float time;

void main() {
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    float m = texture2D(u_mask, v_texCoords + vec2(time, 0.0)).a;
    gl_FragColor = vec4(c.rgb, c.a * m);
}
