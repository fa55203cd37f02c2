/*
 * Runs a shared municipality-code query and raises one error, on the code field, for each record
 * it returns. Subclasses supply the child record type, an optional intermediate record type and
 * the name of the code field. validarRegistro binds all three as query parameters. It then chooses
 * between two queries depending on whether an intermediate type is given.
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

public abstract class RegraObrigatorioCodMunAbstrata
        extends
            ValidadorAbstrato
        implements
            IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Returning null selects the query without an intermediate record; the null is still bound as
     * REGINTERMEDIARIO.
     */
    public abstract String getRegistroIntermediario();

    /**
     * Bound as REGFILHO. Unlike the COD_CLASS rule, this value comes from the subclass, not from
     * metadadosRegistro.
     */
    public abstract String getRegistroFilho();

    /**
     * Used twice: as the CAMPOCODMUN query parameter and as the field each error is anchored on,
     * so both uses refer to the same field name.
     */
    public abstract String getCampoCodMun();

    public List<Inconsistencia> validarRegistro(
            MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

        parametros.add(new ParametroCampoValor("REGFILHO", getRegistroFilho()));
        parametros.add(new ParametroCampoValor("REGINTERMEDIARIO",
                getRegistroIntermediario()));
        parametros.add(new ParametroCampoValor("CAMPOCODMUN", getCampoCodMun()));

        // Example: a null intermediate type selects
        // REGRA_OBRIGATORIO_COD_MUN_SEM_REG_INTERMEDIARIO, while any non-null value such as a
        // record type keeps REGRA_OBRIGATORIO_COD_MUN.
        String idPesquisa = EnumQueries.REGRA_OBRIGATORIO_COD_MUN.toString();

        // The choice relies on getRegistroIntermediario giving the same answer as when the
        // parameter was bound above.
        if (this.getRegistroIntermediario() == null) {
            idPesquisa = EnumQueries.REGRA_OBRIGATORIO_COD_MUN_SEM_REG_INTERMEDIARIO
                    .toString();
        }
        try {
            IIteradorRegistro iterador = registroDAO.executarPesquisa(
                    metadadosRegistro, idPesquisa, parametros);
            // Each returned record becomes one error; the iterator is closed once the loop ends.
            for (Registro r : iterador) {
                inconsistencias.add(this.getInconsistencia(r));
            }
            iterador.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_MUN.name();
        // The field is looked up by the subclass-supplied name, so the error points at the
        // municipality code itself.
        Campo campo = registro.getCampo(this.getCampoCodMun());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[]{};
        return outrosCampos;
    }
}
