/*
 * Reports, after all records are read, one error on the CFOP field for each row that the
 * REGRA_CFOP_NFCE query returns. validarRegistro runs the query without parameters and hands each
 * row to getInconsistencia. getInconsistencia builds the error through the FabricaInconsistencia
 * singleton, with null in place of a computed value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Gera um erro no campo CFOP para cada registro retornado pela consulta REGRA_CFOP_NFCE.</p>
 */
public class RegraCfopNfce extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Field looked up on every returned row and marked as the location of the error.
     */
    private String campoCorrespondente = "CFOP";

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Left empty: this query receives no parameters, not even the TOLERANCIA value the ISS
        // rules send.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        IIteradorRegistro registrosSemReferencia;
        try {
            // One error is added per returned row, so a query with no results yields an empty
            // list.
            registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CFOP_NFCE.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // On a persistence failure the trace is printed, and the method still returns the
            // errors gathered before the failure.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_CFOP_NFCE.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // No value is passed for the message, so the error refers only to the record and its CFOP
        // field.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        // An empty array means the message lists no other fields.
        return outrosCampos;
    }
}
