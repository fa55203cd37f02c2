/*
 * Reports, after all records are read, one VL_ISS_RT error for each row the
 * REGRA_APUR_VL_ISS_RT_DOCS query returns, and shows the row's first field as the computed value.
 * The field name, message id and query text are fixed in instance fields. validarRegistro and
 * getInconsistencia read these fields directly instead of through an overridable method.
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
 */
public class RegraApurVlIssRtDocs extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    String idCampo = "VL_ISS_RT";
    String idMsg = MensagensValidador.MSG_APUR_VL_ISS_RT_DOCS.name();
    /**
     * The query string is taken from the enum once, when the instance is created.
     */
    String query = EnumQueries.REGRA_APUR_VL_ISS_RT_DOCS.toString();


    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // TOLERANCIA is always "0" for this rule.
        parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));

        IIteradorRegistro registros;
        try {
            // One error per returned row; no rows gives an empty list.
            registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }

            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // On failure the trace is printed, and the list built so far is returned instead of an
            // exception.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        Campo campo = registro.getCampo(idCampo);
        // Field 0 of the row carries the computed value; "80.10" becomes "80,10" for display.
        String valorCalculado = registro.getCampo(0).getValor().replace('.', ',');

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No extra fields are named in the message.
        return new String[] {};
    }
}
