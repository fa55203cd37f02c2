/*
 * Base for end-of-reading rules like the plain child-sum rule, except that the subclass also names
 * the child record and a condition. Because no mapping from parent id is applied, any parent can
 * be paired with any child. validarRegistro sends six named parameters to the
 * REGRA_COMPARA_SOMA_CAMPO_FILHO_CONDICAO query. Each returned record then becomes one
 * inconsistency.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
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

public abstract class RegraComparaSomaCampoFilhoCondicaoAbstrata
        extends ValidadorAbstrato
        implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Message id for every reported record.
     */
    protected abstract String getMensagemErro();

    /**
     * Parent field, sent as CAMPOSOMAPAI and also read back by name from each returned record.
     */
    protected abstract String getCampoSomaRegistroPai();

    /**
     * Child field, sent only as the CAMPOSOMAFILHO parameter.
     */
    protected abstract String getCampoSomadoRegistroFilho();

    /**
     * Child record id used as given, with no lookup by parent id.
     */
    protected abstract String getRegistroFilho();

    /**
     * Condition text sent as CONDICAOFILHO. Its accepted form is set by the query that consumes
     * it.
     */
    protected abstract String getCondicaoFilho();

    @Override
    @SuppressWarnings("unchecked")
    public List<Inconsistencia> validarRegistro(
            MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        parametros.add(new ParametroCampoValor("REGPAI", metadadosRegistro
                .getId()));
        // Unlike the plain sum rule, the child id here does not depend on metadadosRegistro.
        parametros
                .add(new ParametroCampoValor("REGFILHO", getRegistroFilho()));

        parametros.add(new ParametroCampoValor("CAMPOSOMAPAI",
                getCampoSomaRegistroPai()));

        parametros.add(new ParametroCampoValor("CAMPOSOMAFILHO",
                getCampoSomadoRegistroFilho()));
        parametros.add(new ParametroCampoValor("CONDICAOFILHO",
                getCondicaoFilho()));
        // The tolerance symbol is shared with the other comparison rules through the comparator
        // enum.
        parametros.add(new ParametroCampoValor("TOLERANCIA",
                EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
        try {
            // Fixed query id; subclasses vary only the parameter values.
            IIteradorRegistro registrosSemReferencia = registroDAO
                    .executarPesquisa(metadadosRegistro,
                            EnumQueries.REGRA_COMPARA_SOMA_CAMPO_FILHO_CONDICAO
                                    .toString(),
                            parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Errors are propagated so the validation does not report a false pass.
            throw new RuntimeException(e);
        }
        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = getMensagemErro();
        // The parent sum field must be present in the returned record, since it is fetched by
        // name.
        Campo campo = registro.getCampo(getCampoSomaRegistroPai());
        // The fourth argument is the value of the record's last field, so the record needs at
        // least one field.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo,
                registro.getCampo(registro.getCampos().size() - 1).getValor());
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }
}
