/*
 * Reports, once all records have been read, one error on the VL_ISS_RT field for each row a stored
 * query returns, and shows the row's first field as the computed value. validarRegistro builds the
 * parameters, runs the query given by getQuery and passes every row to getInconsistencia.
 * getInconsistencia builds the error through the shared FabricaInconsistencia singleton. A
 * subclass can change only the query by overriding getQuery.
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
 * <p>
 * Gera um erro para cada registro retornado pela consulta, comparando o valor calculado
 * (primeiro campo do resultado) com o valor informado no campo "VL_ISS_RT".
 * </p>
 *
 */
public class RegraApurVlIssRt extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Name of the field looked up on each returned row; the error is attached to that field.
     */
    String campoCorrespondente = "VL_ISS_RT";

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // TOLERANCIA is always sent as the string "0"; how it is applied lies in the query text.
        parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));

        IIteradorRegistro registrosSemReferencia;
        try {
            // Each returned row becomes exactly one error, so an empty result yields an empty
            // list.
            registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }

            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure is printed, not rethrown, and the errors gathered up to that
            // point are still returned.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    protected String getQuery() {
        return EnumQueries.REGRA_APUR_VL_ISS_RT.toString();
    }


    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_APUR_VL_ISS_RT.name();

        Campo campo = registro.getCampo(this.campoCorrespondente);

        // The first row field has its dot swapped for a comma, so "150.75" is shown as "150,75".
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.', ','));
    }

    /**
     * Empty array: the message names no extra fields.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }
}
