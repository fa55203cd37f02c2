/*
 * Flags every record that the REGRA_NAO_INFORMAR_C490 query returns for the validated record type,
 * with one error each. validarRegistro runs the query through the registro DAO and walks the
 * iterator. It turns each record into an error anchored on its REG field, then closes the
 * iterator. getQuery is the hook a subclass can override to reuse the same loop with another
 * query.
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

public class RegraObrigatorioC030
        extends
            ValidadorAbstrato
        implements
            IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Query identifier passed to executarPesquisa; overriding it changes which records get
     * reported.
     */
    protected String getQuery() {
        return EnumQueries.REGRA_NAO_INFORMAR_C490.toString();
    }

    public List<Inconsistencia> validarRegistro(
            MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        // Left empty, so the query runs without bound parameters.
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registros = registroDAO.executarPesquisa(
                    metadadosRegistro, getQuery(), parametros);
            for (Registro registro : registros) {
                inconsistencias.add(this.getInconsistencia(registro));
            }
            // The iterator is closed only after the loop has visited every record.
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return inconsistencias;
    }

    /**
     * Anchors the error on the REG field and passes no extra message arguments.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NAO_INFORMAR_C490.name();
        Campo campo = registro.getCampo("REG");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[]{};
        return outrosCampos;
    }
}
