/*
 * Flags every row returned by a tolerance-parameterised query as a warning on REC_LIQ_INCENTIVO,
 * and records a Registro9100Builder entry for each one. validarRegistro binds the value of
 * getTolerancia, runs the query named by getQuery and hands each row to getInconsistencia.
 * Subclasses can change the query or the message parameters by overriding those hooks while
 * keeping this loop.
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

public class RegraReceitaIsencao extends ValidadorAbstrato  implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			// The query gets the tolerance as the named parameter TOLERANCIA. getTolerancia
			// returns it as the string "0.5" and is public, so an override changes what is bound
			// here.
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Reached only when the query succeeds. On ExcecaoAcessoPersistencia the stack trace
			// is printed and the warnings gathered up to that point are returned.
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	protected String getQuery() {
		return EnumQueries.REGRA_RECEITA_ISENCAO.toString();
	}

	public String getTolerancia() {
		return "0.5";
	}

	/**
	 * The builder call runs first, for its effect on the session and occurrence control, and its
	 * return value is discarded. The row's SOMATORIOA value is then passed unchanged as the only
	 * message parameter.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_RECEITA_ISENCAO.name();
		Campo campo = registro.getCampo("REC_LIQ_INCENTIVO");
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_RECEITA_ISENCAO").build(sessao, controleOcorrencia);
		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null, parametros);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
