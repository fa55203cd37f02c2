/*
 * Raises one warning for each record the REGRA_OBRIGATORIO_C110 query returns, passing that
 * record's id as the parent id and "C110" as the named child type. validarRegistro runs the
 * overridable getQuery through the registro DAO with no parameters. It maps each record's id
 * through getInconsistencia and closes the iterator. Subclasses in this package change the query,
 * the severity or when the rule applies by overriding those methods.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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

public class RegraObrigatorioC110
        extends
            ValidadorAbstrato
        implements
            IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Overridden by RegraObrigatorioC11014001V1 to run another query through the same loop.
     */
    protected String getQuery() {
        return EnumQueries.REGRA_OBRIGATORIO_C110.toString();
    }

    public List<Inconsistencia> validarRegistro(
            MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        // No bound parameters are sent with the query.
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registrosSemReferencia = registroDAO
                    .executarPesquisa(metadadosRegistro, getQuery(), parametros);
            for (Registro registro : registrosSemReferencia) {
                // Only the id is handed on, so the warning is tied to the returned record through
                // its id alone.
                inconsistencias.add(this.getInconsistencia(registro.getId()));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        } catch (ExcecaoRegistroCorrompido e) {
            e.printStackTrace();
        }
        return inconsistencias;
    }

    /**
     * Builds a warning, not an error; RegraObrigatorioC110A6E1V1 overrides this method to raise an
     * error with the same message.
     */
    public Inconsistencia getInconsistencia(Long idRegistroPai) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_C110.name();
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,
                idRegistroPai, "C110");
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[]{};
        return outrosCampos;
    }
}
