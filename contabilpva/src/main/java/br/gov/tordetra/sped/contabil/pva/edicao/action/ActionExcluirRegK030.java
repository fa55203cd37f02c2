/*
 * Deletes a K030 record; once no K030 is left, it also removes the K001 record and all K990
 * records.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class ActionExcluirRegK030 extends ActionBotaoExcluir {
    @Override
    public void actionPerformed(ActionEvent e) {
        if (!painelExibirRegistro.isModoEdicao()) {
                return;
        }
        super.actionPerformed(e);
        // The count is taken after the parent runs, whether or not it deleted anything, so a
        // cancelled delete that leaves K030 records in place keeps K001 and K990.
        long qtd = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("K030"));
        // se apagou o ultimo registro K030, apaga tb o K001 e o K990
        if (qtd == 0) {
            apagarBlocoK();
        }
    }

    private void apagarBlocoK() throws ExcecaoAcessoPersistencia {
        // An empty filter list selects the first K001 record, and null means there is none to
        // remove.
        Registro reg = (Registro) persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("K001"), new ArrayList());
        if (reg!=null) {
            persistencia.getRegistroDAO().remover(reg);
        }
        persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("K990"));
    }
}
