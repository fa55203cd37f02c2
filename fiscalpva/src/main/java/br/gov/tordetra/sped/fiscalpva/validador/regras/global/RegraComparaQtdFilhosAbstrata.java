/*
 * Base for rules run after all records are read. They send a parent record id, its child record id
 * and a quantity field name to the REGRA_COMPARA_QTD_FILHOS query and report every record it
 * returns. validarRegistro builds the three parameters, runs the query through the DAO and
 * converts each row with getInconsistencia. Subclasses give only the message id and the quantity
 * field name.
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

public abstract class RegraComparaQtdFilhosAbstrata extends ValidadorAbstrato
        implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Message id used for every inconsistency this rule produces.
     */
    protected abstract String getMensagemErro();

    /**
     * Parent field name, sent as CAMPOQTDPAI and read back by name from each returned record to
     * anchor the inconsistency.
     */
    protected abstract String getCampoQtdRegistro();

    @Override
    @SuppressWarnings("unchecked")
    public List<Inconsistencia> validarRegistro(
            MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        parametros
                .add(new ParametroCampoValor("REGPAI", metadadosRegistro.getId()));
        // The child id comes from the parent id alone: C140 gives C141, C600 gives C601, and any
        // other id gives null.
        parametros
                .add(new ParametroCampoValor("REGFILHO", getRegistroFilho(metadadosRegistro.getId())));
        parametros
        .add(new ParametroCampoValor("CAMPOQTDPAI", getCampoQtdRegistro()));
        try {
            // Here the query id is fixed, with no overridable getter as in the ICMS analytical
            // rule.
            IIteradorRegistro registrosSemReferencia = registroDAO
                    .executarPesquisa(metadadosRegistro,
                            EnumQueries.REGRA_COMPARA_QTD_FILHOS.toString(),
                            parametros);
            // Every returned row becomes exactly one inconsistency, in the order the iterator
            // yields them.
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Errors are printed and rethrown, so a failed query is not taken as a clean result.
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return inconsistencias;
    }

    /**
     * Exact, case-sensitive mapping from parent id to child id. Unmapped ids return null.
     */
    private String getRegistroFilho(String registroPai) {
        
        if (registroPai.equals("C140")) {
            return "C141";
        }
        
        if (registroPai.equals("C600")) {
            return "C601";
        }
        
        return null;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = getMensagemErro();
        // The quantity field is fetched by name, so the query result must include it.
        Campo campo = registro.getCampo(getCampoQtdRegistro());
        // Unlike the sum rules, the fourth argument is the value of the first field (index 0) of
        // the returned record.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo,registro.getCampo(0).getValor());
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }
}
