/*
 * Deletes a J801 record only after removing the file whose path is in its ARQ_RTF field. If that
 * file exists and cannot be deleted, the record stays.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;
import java.io.File;

public class ActionExcluirRegJ801 extends ActionBotaoExcluir {

    public void actionPerformed(ActionEvent e){
        // Outside edit mode the click is ignored without any message.
        if (!painelExibirRegistro.isModoEdicao()) {
				return;
        }

		Registro registroExcluir = painelExibirRegistro.getRegistroExibido();
        if(registroExcluir!=null){
            String caminho = registroExcluir.getCampo("ARQ_RTF").getValor();
            File arq = new File(caminho);
            // Clears a read-only flag so that delete can succeed on such files.
            arq.setWritable(true);
            // se o arquivo foi definitivamente excluido, exclui o registro
            if (!arq.exists() || arq.delete())
                super.actionPerformed(e);
        }else{
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Selecione um registro para excluir.");
        }

	}

}
