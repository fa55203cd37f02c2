/*
 * Reports one MSG_EXISTE_CSLL_RET error for each row returned by a stored query run against the
 * given register type, attached to the row's CSLL_RET field. Subclasses keep the same loop and
 * change the query through getQuery and the kind of inconsistency through getInconsistencia.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCsllRet extends ValidadorAbstrato
        implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try {
            // The query name comes from getQuery, so an override changes which rows are reported.
            // No parameters are passed.
            IIteradorRegistro registros = registroDAO.executarPesquisa(
                    metadadosRegistro,
                    getQuery(),
                    null);
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();

        } catch (ExcecaoAcessoPersistencia e) {
            // On persistence failure the trace is printed and the inconsistencies gathered so far
            // are returned.
            e.printStackTrace();
        }

        return inconsistencias;
    }

    /**
     * Hook for subclasses; this version returns the toString of REGRA_EXISTE_CSLL_RET.
     */
    protected String getQuery() {
        return EnumQueries.REGRA_EXISTE_CSLL_RET.toString();
    }

    /**
     * Called once per returned row. The error points at the row's CSLL_RET field and carries no
     * extra parameters.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_EXISTE_CSLL_RET.name();

        Campo campo = registro.getCampo("CSLL_RET");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
