/*
 * Once all records have been read, this rule runs a named stored query for rule 15001 and reports
 * one error for each record it returns. validarRegistro drives the query and the loop, and
 * getInconsistencia turns each returned record into an error with a fixed text naming the records
 * involved. It differs from the 14001 rule mainly in the query name, the message id and the use of
 * getErro on the returned record rather than getErroPai.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraComplementoNfeEmitida15001V1C176C177C180C181 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // No filters are passed; the stored query alone decides which records are returned.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

        try {
            // Pesquisa nomeada que retorna os registros em que a regra é violada
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), "REGRA_COMPLEMENTO_NFE_EMITIDA_15001_V1_C176_C177_C180_C181", parametros);

            // Each returned record adds exactly one inconsistency, so no hits means an empty
            // result.
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure is only printed, and whatever was collected before it is
            // returned, so the wider validation is not interrupted.
            e.printStackTrace();
        }
        return inconsistencias;

    }

    /**
     * Retorna a mensagem de inconsistência.
     * Mensagem definida em <code>MensagensValidador.java</code>
     */
    @Override
    public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
        String idMsg = MensagensValidador.MSG_NFE_EMITIDA_15001_V1.name();
        // The error is attached to the returned record itself, and the last argument supplies the
        // fixed text listing the record types the message refers to.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, "C177 ou C177, C180 ou C181");
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No additional fields are appended to the message.
        String[] outrosCampos = {};
        return outrosCampos;
    }
}
