/*
 * Same check as RegraCreditosIpiDocs: after all records are read, it runs the
 * REGRA_CREDITOS_IPI_DOCS query and reports each returned record as an MSG_CREDITOS_IPI_DOCS
 * inconsistency on the VL_CRED_IPI field. The only difference is the TOLERANCIA parameter, which
 * here comes from the shared comparator enum rather than a literal. The first field of each
 * returned record is formatted with a comma decimal separator and passed along with the error.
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

public class RegraCreditosIpiDocsA11E2V1 extends ValidadorAbstrato
        implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Field the inconsistency points at, looked up by name in each returned record.
     */
    private String campoCorrespondente = "VL_CRED_IPI";

    @Override
    @SuppressWarnings("unchecked")
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // The tolerance symbol is taken from the comparator enum; this is the only parameter the
        // query receives.
        parametros.add(new ParametroCampoValor("TOLERANCIA",
                EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
        try {
            // Same query id as RegraCreditosIpiDocs, so both rules read the same result shape.
            IIteradorRegistro registrosSemReferencia = registroDAO
                    .executarPesquisa(metadadosRegistro,
                            EnumQueries.REGRA_CREDITOS_IPI_DOCS.toString(),
                            parametros);
            // One inconsistency per returned record, in iteration order.
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return inconsistencias;
    }

    @Override
	public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_CREDITOS_IPI_DOCS.name();

        // The returned record must contain VL_CRED_IPI for the lookup by name to find it.
        Campo campo = registro.getCampo(campoCorrespondente);

        // The fourth argument is the first field's value, with its decimal point turned into a
        // comma.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo, getValorEsperado(registro, 0));
    }

    /**
     * Retorna o valor do campo no índice informado, com vírgula como
     * separador decimal.
     */
    private String getValorEsperado(Registro registro, int indiceCampo) {
        // For example, "87.5" becomes "87,5". Every dot is replaced, and the field at the given
        // index must exist.
        return registro.getCampo(indiceCampo).getValor().replace('.', ',');
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }

}
