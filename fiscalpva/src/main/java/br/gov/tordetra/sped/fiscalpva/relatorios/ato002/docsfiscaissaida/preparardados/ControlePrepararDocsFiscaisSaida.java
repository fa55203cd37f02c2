/*
 * Lets a caller trigger, through the injected DAO, the load of the auxiliary table of output
 * fiscal documents; the class holds no state besides that DAO.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.preparardados;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;

public class ControlePrepararDocsFiscaisSaida {

    private IDaoDocumentosFiscaisSaida dao;

    public ControlePrepararDocsFiscaisSaida(IDaoDocumentosFiscaisSaida dao) {

        this.dao = dao;
    }

    public void prepararDadosDocumentosFiscaisSaida() throws ExcecaoBanco {

        // Any ExcecaoBanco raised by the DAO goes straight to the caller.
        dao.carregarTabelaAuxiliarDeDocumentosDeSaida();
    }
}
