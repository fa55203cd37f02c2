/*
 * Runs after all records are read and reports records returned by the REGRA_CREDITOS_IPI_DOCS
 * query as MSG_CREDITOS_IPI_DOCS inconsistencies on the VL_CRED_IPI field. The query receives a
 * single TOLERANCIA parameter, given here as the literal "10". For each returned record, the value
 * of its first field is rewritten with a comma decimal separator and passed as the fourth argument
 * to the error factory.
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

public class RegraCreditosIpiDocs extends ValidadorAbstrato implements
        IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Name of the field each inconsistency points at. It is read by name from every returned
     * record.
     */
    private String campoCorrespondente = "VL_CRED_IPI";

    @Override
    @SuppressWarnings("unchecked")
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // Literal tolerance text. The A11E2V1 rule runs the same query with the shared comparator
        // symbol instead.
        parametros.add(new ParametroCampoValor("TOLERANCIA", "10"));
        try {
            IIteradorRegistro registrosSemReferencia = registroDAO
                    .executarPesquisa(metadadosRegistro,
                            EnumQueries.REGRA_CREDITOS_IPI_DOCS.toString(),
                            parametros);
            // Each returned record is converted immediately into one inconsistency.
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

        // The returned record must include VL_CRED_IPI, since it is fetched by name.
        Campo campo = registro.getCampo(campoCorrespondente);

        // Index 0 selects the first field of the returned record as the value shown with the
        // error.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo, getValorEsperado(registro, 0));
    }

    /**
     * Retorna o valor do campo no índice informado, com vírgula como
     * separador decimal.
     */
    private String getValorEsperado(Registro registro, int indiceCampo) {
        // Every dot is replaced, with no rounding or grouping; for example, "1234.56" becomes
        // "1234,56". A missing field at that index would fail here.
        return registro.getCampo(indiceCampo).getValor().replace('.', ',');
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }

}
