/*
 * Runs the REGRA_EXISTE_BR query against the given register type and reports one MSG_EXISTE_BR
 * error for each row it returns. Each error is built through getErroPai with the register
 * identifier W200.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

public class RegraExisteBr extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {


    /**
     * Both identifiers are enum constant names, passed as strings to the inconsistency factory and
     * to the DAO.
     */
    String msg		= MensagensValidador.MSG_EXISTE_BR.name();
    String query	= EnumQueries.REGRA_EXISTE_BR.name();
    String nomeRegra = query;

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();


        // The query runs with an empty parameter list, so it takes no values from this code.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);


            // Each returned row yields exactly one inconsistency, so no rows means an empty
            // result.
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();

        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        // The inconsistency is tied to the row and the W200 identifier rather than to a single
        // field.
        return FabricaInconsistencia.getSingleton().getErroPai(this.msg, registro,"W200");
    }


    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
