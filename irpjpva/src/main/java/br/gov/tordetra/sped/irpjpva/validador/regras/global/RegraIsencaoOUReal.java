/*
 * Reports every row of a persisted query as a validation error. validarRegistro binds TOLERANCIA,
 * runs the query from getQuery and hands each row to getInconsistencia, which points the error at
 * VL_INCENTIVO and passes SOMATORIOA as its one parameter. A subclass can replace any of these
 * three hooks and still reuse the loop. The rows must therefore have both columns.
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
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraIsencaoOUReal extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();	
		
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			// "0.5" is passed as text under the name TOLERANCIA; its use depends entirely on the
			// query.
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			IIteradorRegistro registros;
	
			// Calling getQuery here lets a subclass run its own query through this same method.
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(), parametros);
			// Each row produces one error; a query with no rows gives an empty list.
			for (Registro registro : registros) { 
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// If persistence fails, the trace is printed and the errors gathered up to that point
			// are returned; no exception reaches the caller.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	protected String getQuery() {
		return EnumQueries.REGRA_ISENCAO_OU_REAL.toString();
	}
	
	public String getTolerancia() {
		return "0.5";
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_ISENCAO_OU_REAL.name();
		Campo campo = registro.getCampo("VL_INCENTIVO");
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
	
	/**
	 * Returns null instead of an empty array, naming no other fields for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
