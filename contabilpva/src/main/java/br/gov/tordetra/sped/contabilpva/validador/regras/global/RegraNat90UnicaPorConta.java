/*
 * Reports an error for each row that the stored query REGRA_NAT_090_UNICA_POR_CONTA returns. The
 * query decides which rows break the rule; this class only turns each row into a message.
 * validarRegistro gets the register DAO from the inherited persistencia field, runs the query, and
 * hands every row to getInconsistencia, so there is one error per row returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraNat90UnicaPorConta extends RegraGlobal {

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Stays empty, so the query runs only with the filters written into its stored definition
        // and receives no bound field values from here.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NAT_090_UNICA_POR_CONTA.toString(), parametros);
            // Rows are turned into errors in the order the iterator yields them, and nothing is
            // skipped or merged.
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NAT_090_UNICA_POR_CONTA.name();
        // The message gets COD_IDT as its single argument. The error is anchored on the row's ID
        // field, and an empty string is passed as the factory's fourth argument.
        String codIdt = registro.getCampo("COD_IDT").getValor();
        List<String> lista = new ArrayList<String>();
        lista.add(codIdt);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("ID"), "", lista);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
