package br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.entidades;

/**
 * One label/value line of the term's detail subreport; the subtitle is shown only when
 * exibirSubtitulo is set.
 */
public class DetailsTermoAbertuEncer {
	
	private String labelCampo;
	
	private String valorCampo;
	
	/**
	 * Null and false by default, so lines built with the two-argument constructor carry no
	 * subtitle.
	 */
	private String subTitulo = null;
	
	private boolean exibirSubtitulo = false;
	
	public DetailsTermoAbertuEncer() {
		super();
	}

	/**
	 * @param labelCampo
	 * @param valorCampo
	 */
	public DetailsTermoAbertuEncer(String labelCampo, String valorCampo) {
		super();
		this.labelCampo = labelCampo;
		this.valorCampo = valorCampo;
	}

	/**
	 * @return the labelCampo
	 */
	public String getLabelCampo() {
		return labelCampo;
	}

	/**
	 * @param labelCampo the labelCampo to set
	 */
	public void setLabelCampo(String labelCampo) {
		this.labelCampo = labelCampo;
	}

	/**
	 * @return the valorCampo
	 */
	public String getValorCampo() {
		return valorCampo;
	}

	/**
	 * @param valorCampo the valorCampo to set
	 */
	public void setValorCampo(String valorCampo) {
		this.valorCampo = valorCampo;
	}

	/**
	 * @return the subTitulo
	 */
	public String getSubTitulo() {
		return subTitulo;
	}

	/**
	 * @param subTitulo the subTitulo to set
	 */
	public void setSubTitulo(String subTitulo) {
		this.subTitulo = subTitulo;
	}

	/**
	 * @return the exibirSubtitulo
	 */
	public boolean isExibirSubtitulo() {
		return exibirSubtitulo;
	}

	/**
	 * @param exibirSubtitulo the exibirSubtitulo to set
	 */
	public void setExibirSubtitulo(boolean exibirSubtitulo) {
		this.exibirSubtitulo = exibirSubtitulo;
	}
}
