/*
 * Reports, after all records are read, one VL_ISS_ST error for each row the
 * REGRA_APUR_VL_ISS_ST_DOCS query returns, and shows the row's first field as the computed value.
 * Field name, message id and query are fixed in instance fields. validarRegistro runs the query,
 * and getInconsistencia formats the value and clamps negatives to "0" before it builds the error.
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
 * (primeiro campo do resultado) com o valor informado no campo "VL_ISS_ST".
 * Um valor calculado negativo é exibido como "0".
 * </p>
 */
public class RegraApurVlIssStDocs extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    String idCampo = "VL_ISS_ST";
    String idMsg = MensagensValidador.MSG_APUR_VL_ISS_ST_DOCS.name();
    /**
     * Query text is resolved from the enum once per instance.
     */
    String query = EnumQueries.REGRA_APUR_VL_ISS_ST_DOCS.toString();


    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // TOLERANCIA is always "0".
        parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));

        IIteradorRegistro registros;
        try {
            // Each returned row produces one error; no rows, no errors.
            registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }

            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Failures are printed, and the errors gathered so far are returned.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        Campo campo = registro.getCampo(idCampo);
        // Field 0 holds the computed value; the dot becomes a comma, so "12.50" reads "12,50".
        String valorCalculado = registro.getCampo(0).getValor().replace('.', ',');
        // A value beginning with "-" is shown as "0": "-12.50" turns into "-12,50" and then "0",
        // while "12,50" passes through.
        valorCalculado = valorCalculado.startsWith("-")?"0":valorCalculado;
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // The message names no extra fields.
        return new String[] {};
    }
}
