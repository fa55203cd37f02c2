/*
 * Plain holder for one report column's settings, made of three String and four Integer fields with
 * a get/set pair for each. Nothing is validated and nothing has a default, so any field can stay
 * null until it is set.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.razaoauxiliar.entidade;

public class CamposRazaoAuxiliar {
	
	private String NM_CAMPO;
	private String DESC_CAMPO;
	private String TIPO_CAMPO;
	/**
	 * The numeric fields are Integer rather than int, so an unset value is null, and unboxing it
	 * throws NullPointerException.
	 */
	private Integer TAM_CAMPO;
	private Integer DEC_CAMPO;
	private Integer COL_CAMPO;
	private Integer TAM_FONTE;
	
	public String getNM_CAMPO() {
		return NM_CAMPO;
	}
	public void setNM_CAMPO(String nM_CAMPO) {
		NM_CAMPO = nM_CAMPO;
	}
	public String getDESC_CAMPO() {
		return DESC_CAMPO;
	}
	public void setDESC_CAMPO(String dESC_CAMPO) {
		DESC_CAMPO = dESC_CAMPO;
	}
	public String getTIPO_CAMPO() {
		return TIPO_CAMPO;
	}
	public void setTIPO_CAMPO(String tIPO_CAMPO) {
		TIPO_CAMPO = tIPO_CAMPO;
	}
	public Integer getTAM_CAMPO() {
		return TAM_CAMPO;
	}
	public void setTAM_CAMPO(Integer tAM_CAMPO) {
		TAM_CAMPO = tAM_CAMPO;
	}
	public Integer getDEC_CAMPO() {
		return DEC_CAMPO;
	}
	public void setDEC_CAMPO(Integer dEC_CAMPO) {
		DEC_CAMPO = dEC_CAMPO;
	}
	public Integer getCOL_CAMPO() {
		return COL_CAMPO;
	}
	public void setCOL_CAMPO(Integer cOL_CAMPO) {
		COL_CAMPO = cOL_CAMPO;
	}
	public Integer getTAM_FONTE() {
		return TAM_FONTE;
	}
	public void setTAM_FONTE(Integer tAM_FONTE) {
		TAM_FONTE = tAM_FONTE;
	}
}
