/*
 * Once all registers have been read, runs a stored query for the register type under validation
 * and turns every returned row into an error. The query is bound to three parameters: CONTA is the
 * register id, and DEMO and TRIBUTO are chosen by whether that id is M305. Each row becomes an
 * error on its REG field, whose message arguments are the row's M1 and M2 values and the demo id.
 * Subclasses change only the query text by overriding getQuery.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*valida se o registro de parte B da LALUR é igual ao total da parte A*/
public class RegraParteBParteA extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros  {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		// The parameters are matched by name inside the query text, so the names CONTA, DEMO and
		// TRIBUTO must match the placeholders that query uses.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("CONTA",metadadosRegistro.getId()));
		// isLalur is checked separately for DEMO and for TRIBUTO, and the two always agree. For
		// the id M305 the pair is DEMO "M300" and TRIBUTO "I"; any other id gives "M350" and "C".
		parametros.add(new ParametroCampoValor("DEMO", isLalur(metadadosRegistro) ? "M300":"M350"));
		parametros.add(new ParametroCampoValor("TRIBUTO", isLalur(metadadosRegistro) ? "I":"C"));
		// The try-with-resources closes the iterator after the loop, and also when a persistence
		// or IO exception is thrown. In that case the exception goes to the TratadorExcecao
		// singleton and the errors collected so far are still returned.
		try(IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,getQuery(), parametros)) {
		    for (Registro registro : registros) {
		    	Inconsistencia inconsistencia = getInconsistencia(registro);
		      inconsistencias.add(inconsistencia);
		    }
		} catch (ExcecaoAcessoPersistencia|IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	/**
	 * This is an override hook: subclasses return another stored query and keep the same
	 * parameters and message building.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_PARTE_B_PARTE_A.toString();
	}

	private boolean isLalur(MetadadosRegistro metadadosRegistro) {
		return "M305".equals(metadadosRegistro.getId()); //M305 = REGISTRO DE PARTE B DO LALUR
	}
	
	/**
	 * Builds one error on the row's REG field. The message arguments come in this order: the M1
	 * value, the M2 value, then "M300" or "M350". That last value is taken from the row's own
	 * metadata, not from the metadata that was passed to validarRegistro.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_PARTE_B_PARTE_A.name();
		Campo campo = registro.getCampo("REG");
		List<String> lista = Arrays.asList(registro.getCampo("M1").getValor(),registro.getCampo("M2").getValor(),isLalur(registro.getMetadadosRegistro()) ? "M300":"M350");
		Inconsistencia inc = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, lista);
		return inc;
	}

	/**
	 * Returns an empty array, so no extra fields are added to the message.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
