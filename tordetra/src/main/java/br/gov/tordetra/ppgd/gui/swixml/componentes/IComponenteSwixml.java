package br.gov.tordetra.ppgd.gui.swixml.componentes;

/** Componente de edição criado pelo swixml a partir dos layouts de tela do descritor. */
public interface IComponenteSwixml {

	/** Liga ou desliga o validador de preenchimento obrigatório. */
	void setObrigatorio(boolean obrigatorio);

	/** Liga ou desliga o validador que exige o campo vazio. */
	void ativarValidadorNaoPreencher(boolean ativar);
}
