/*
 * Reports one inconsistency for each record returned by the named query
 * REGRA_REGISTRO_OBRIGATORIO_0305, run without parameters against the metadata passed in.
 * validarRegistro gets the DAO from the inherited persistencia field, runs the query, and builds
 * each inconsistency with getInconsistencia under the MSG_REGISTRO_OBRIGATORIO id, anchored on the
 * row's first field.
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

public class RegraRegistroObrigatorio0305 extends ValidadorAbstrato implements	IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
        
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Left empty, so the named query runs with no bound values.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_0305.toString(), parametros);
            // One inconsistency per returned row; no rows means an empty list.
            for (Registro registroPai : registrosPai) {
            	inconsistencias.add(getInconsistencia(registroPai));            	
            }
            // Reached only when the query and the loop finish without an exception.
            registrosPai.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // The failure is printed and not rethrown, so the caller receives the inconsistencies
            // gathered before it, possibly none.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
        // Field 0 of the returned record is the field the inconsistency points to, and the last
        // argument to getErro is null.
        Campo campo = registro.getCampo(0);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Returns a new empty array on each call.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
    	return outrosCampos;
    }

}
