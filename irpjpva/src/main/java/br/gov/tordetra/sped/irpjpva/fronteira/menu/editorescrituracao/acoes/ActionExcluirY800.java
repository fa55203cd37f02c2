/*
 * Removes the displayed record only after deleting the file whose path is in its ARQ_RTF field, or
 * when that file does not exist; with no record shown it warns instead.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;
import java.io.File;

public class ActionExcluirY800 extends ActionBotaoExcluir  {

     public void actionPerformed(ActionEvent e) {
 		Registro registroExcluir = painelExibirRegistro.getRegistroExibido();
 		if (registroExcluir != null){
 			String caminho = registroExcluir.getCampo("ARQ_RTF").getValor();
 			File arq = new File(caminho);
 			arq.setWritable(true);
 			// If the delete fails the superclass is never called, so the record stays and no
 			// message appears.
 			if (!(arq.exists()) || arq.delete()){
 				super.actionPerformed(e);
 			}
 		} else {
 			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Selecione um registro para excluir.");
 		}
     }
}
