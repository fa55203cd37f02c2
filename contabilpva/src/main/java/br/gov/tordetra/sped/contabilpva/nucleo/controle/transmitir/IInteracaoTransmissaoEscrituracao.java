package br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir;

import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.EcdSubstituida;

import java.util.List;

/**
 * Callback the transmission flow uses to ask the user about replaceable escrituracoes. The dialog
 * should be shown before isOperacaoConfirmada is read.
 */
public interface IInteracaoTransmissaoEscrituracao {
	
	/**
	 * Este metodo eh utilizado para confirmar se o usuario confirmou ou nao a
	 * operacao quando foi exibida a tela que contem as ECDs e ECFs
	 * substituiveis
	 * 
	 * @return boolean <code>true</code> se o usuario confirmou, caso contrario
	 *         <code>false</code>.
	 * 
	 */
	public boolean isOperacaoConfirmada();
	
	/**
	 * Exibe uma caixa de dialogo contendo a lista das escrituracoes
	 * substituiveis e algumas funcoes como Buscar e Ordenar
	 */
	void exibirDialogEcdsSubstituiveis(List<EcdSubstituida> ecdsSubstituiveis);

}
