/*
 * Reports one inconsistency for each record returned by the named query
 * REGRA_REGISTRO_H005_FINAL_PERIODO, run without parameters against the metadata passed in.
 * validarRegistro runs the query through the DAO from the inherited persistencia field and hands
 * each row to getInconsistencia. Subclasses can override getInconsistencia to change how the
 * inconsistency is built, as RegraRegistroH005FinalPeriodoV2 does.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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

public class RegraRegistroH005FinalPeriodo extends ValidadorAbstrato implements	IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
        
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // The list stays empty, so the named query runs with no bound values.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_H005_FINAL_PERIODO.toString(), parametros);
            // Each returned row becomes exactly one inconsistency, and an empty result yields an
            // empty list.
            for (Registro registroPai : registrosPai) {
            	inconsistencias.add(getInconsistencia(registroPai));            	
            }
            // Reached only when the query and the loop finish without an exception, after every
            // row has been consumed.
            registrosPai.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure is printed and not rethrown, so the caller gets whatever
            // inconsistencies were collected before it, possibly none.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_REGISTRO_H005_FINAL_PERIODO.name();
        
        // Passes the query's record as the parent argument and H005 as the record name to
        // getErroPai.
        return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "H005");
    }

    /**
     * Builds a new empty array on each call.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
    	return outrosCampos;
    }
}
