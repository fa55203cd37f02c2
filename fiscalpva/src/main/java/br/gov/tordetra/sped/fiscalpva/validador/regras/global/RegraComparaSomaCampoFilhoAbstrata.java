/*
 * Base for rules run after reading ends that report parent records returned by the
 * REGRA_COMPARA_SOMA_CAMPO_FILHO query. validarRegistro derives the child record id from the
 * parent id and sends five named parameters: parent id, child id, parent sum field, summed child
 * field and tolerance symbol. It then converts each returned row with getInconsistencia.
 * Subclasses provide the message id and the two field names.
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

public abstract class RegraComparaSomaCampoFilhoAbstrata extends ValidadorAbstrato
        implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Message id for every reported record.
     */
    protected abstract String getMensagemErro();

    /**
     * Parent field, sent as CAMPOSOMAPAI and also used to locate the field each inconsistency
     * points at.
     */
    protected abstract String getCampoSomaRegistroPai();

    /**
     * Child field, sent only as the CAMPOSOMAFILHO parameter and never read back in this class.
     */
    protected abstract String getCampoSomadoRegistroFilho();

    @Override
    @SuppressWarnings("unchecked")
    public List<Inconsistencia> validarRegistro(
            MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        parametros
                .add(new ParametroCampoValor("REGPAI", metadadosRegistro.getId()));
        // The child id depends on the parent id; for example, C100 gives C190, and an unmapped
        // parent gives null.
        parametros
                .add(new ParametroCampoValor("REGFILHO", getRegistroFilho(metadadosRegistro.getId())));
        parametros
        .add(new ParametroCampoValor("CAMPOSOMAPAI", getCampoSomaRegistroPai()));
        parametros
        .add(new ParametroCampoValor("CAMPOSOMAFILHO", getCampoSomadoRegistroFilho()));
        // The tolerance comes from the shared comparator enum, as in the condition-based sum rule.
        parametros
        .add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));

        try {
            // The query id is fixed; the only variation between subclasses is in the parameters.
            IIteradorRegistro registrosSemReferencia = registroDAO
                    .executarPesquisa(metadadosRegistro,
                            EnumQueries.REGRA_COMPARA_SOMA_CAMPO_FILHO.toString(),
                            parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence errors are propagated so the validation does not report a false pass.
            throw new RuntimeException(e);
        }
        return inconsistencias;
    }

    /**
     * Eight exact, case-sensitive parent-to-child pairs. For example, D700 gives D730 and D750
     * gives D760, while any other id returns null.
     */
    private String getRegistroFilho(String registroPai) {

        if (registroPai.equals("C100")) {
            return "C190";
        }

        if (registroPai.equals("C500")) {
             return "C590";
        }

        if (registroPai.equals("C600")) {
             return "C690";
        }

        if (registroPai.equals("D100")) {
             return "D190";
        }

        if (registroPai.equals("D500")) {
             return "D590";
        }

        if (registroPai.equals("D600")) {
             return "D690";
        }

        if (registroPai.equals("D700")) {
             return "D730";
        }
        
        if (registroPai.equals("D750")) {
            return "D760";
       }

        return null;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = getMensagemErro();
        // The parent sum field is looked up by name in the returned record.
        Campo campo = registro.getCampo(getCampoSomaRegistroPai());
        // The fourth argument is the value of the record's last field, which requires at least one
        // field in the result.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo,registro.getCampo(registro.getCampos().size() - 1).getValor());
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }
}
