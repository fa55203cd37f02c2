/*
 * Reports each record returned by a fixed query, run after every record has been read, as an error
 * raised on a parent record rather than on a field. validarRegistro passes no parameters and
 * collects one inconsistency per row with no cap. getInconsistencia names the parent through
 * getErroPai. getQuery is the seam for swapping the query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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

/**
 * Valida cupom fiscal cancelado; a inconsistência é apontada no registro pai C420.
 */
public class RegraValidaCupomFiscalCancelado extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	

	/**
	 * This is protected so a subclass can point the same loop at another query.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_CUPOM_FISCAL_CANCELADO.toString();
	}
	

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			// The parameter list is empty because the query needs no bound values.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			// The iterator is closed only when the loop finishes without an exception.
			registros.fechar();
		} catch(ExcecaoAcessoPersistencia e) {
			// Failures are printed and swallowed, and the rows collected so far are still
			// returned.
			e.printStackTrace();
		} catch (ExcecaoRegistroCorrompido e){
			e.printStackTrace();
		}			

		return inconsistencias;	 	
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_CUPOM_FISCAL_CANCELADO.name();		
		// No Campo is passed to getErroPai; the error is located by the register id C420 instead
		// of by a field.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "C420");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
