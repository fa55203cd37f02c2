/*
 * Turns each row of a stored query, run with a tolerance parameter, into a warning on
 * REC_LIQ_INCENTIVO, and also records a Registro9100Builder entry per row. validarRegistro owns
 * the query loop. getQuery and getTolerancia choose what is run, and getInconsistencia shapes each
 * warning, so a subclass can replace any of these three and reuse the loop unchanged.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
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

public class RegraReceitaReducoes extends ValidadorAbstrato  implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			// The tolerance is bound under the name TOLERANCIA as the string returned by
			// getTolerancia, here "0.5". An override of that public method changes this value.
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closed once every row has been consumed. If the query throws
			// ExcecaoAcessoPersistencia, the stack trace is printed and the warnings collected so
			// far are returned.
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	protected String getQuery() {
		return EnumQueries.REGRA_RECEITA_REDUCOES.toString();
	}

	public String getTolerancia() {
		return "0.5";
	}

	/**
	 * The message id is MSG_REGRA_RECEITA_REDUCOES with SOMATORIOA as its only, unformatted
	 * parameter. The builder entry is made before the warning, and its result is not kept.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_RECEITA_REDUCOES.name();
		Campo campo = registro.getCampo("REC_LIQ_INCENTIVO");
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_RECEITA_REDUCOES").build(sessao, controleOcorrencia);
		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null, parametros);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
