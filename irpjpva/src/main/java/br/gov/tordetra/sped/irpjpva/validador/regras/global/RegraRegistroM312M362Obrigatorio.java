/*
 * Abstract base for rules that run a named query and warn on every row it returns, skipping the
 * query when FORMA_TRIB is 8 or 9 or COD_QUALIF_PJ is 2 or 3. Subclasses pick the M300/M310/M312
 * or M350/M360/M362 names and the message id through four abstract hooks, and may replace the
 * query id by overriding getIdQuery. Each warning is also written as a 9100 record through
 * Registro9100Builder.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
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

import java.util.ArrayList;
import java.util.List;

public abstract class RegraRegistroM312M362Obrigatorio extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	public String getIdQuery() {
		
		return EnumQueries.REGRA_REGISTRO_M312_M362_OBRIGATORIO.toString();
		
	}
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		
		// String.matches tests the whole value, so only exactly 8 or 9 end the rule here; 89 or an
		// empty value does not.
		if(formaTrib.matches("8|9")) {
			
			return inconsistencias;
			
		}
		
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		
		if(codQualifPj.matches("2|3")) {
			
			return inconsistencias;
			
		}
		
		// The hook results become the three named query parameters. The query id comes from
		// getIdQuery, so a subclass that overrides it still receives these parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("M300_M350", getM300ouM350()));
		parametros.add(new ParametroCampoValor("M310_M360", getM310ouM360()));
		parametros.add(new ParametroCampoValor("M312_M362", getM312ouM362()));
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getIdQuery(), parametros);
			
			for (Registro registro : registros) {
				
				inconsistencias.add(getInconsistencia(registro));
				
			}
			
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			
			// On a persistence failure the stack trace is printed and the warnings gathered so far
			// are returned.
			e.printStackTrace();
			
		}
		
		return inconsistencias;
		
	}

	protected abstract String getM300ouM350();
	
	protected abstract String getM310ouM360();

	protected abstract String getM312ouM362();

	protected abstract String getMensagem();

	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = getMensagem();
		Campo campo = registro.getCampo("REG");
		String idRegra = "REGRA_REGISTRO_M312_OBRIGATORIO";
		// The rule name follows the REG value of the returned record, not the subclass, so any
		// record other than M362 is reported under the M312 rule name.
		if (campo.getValor().equals("M362")) {
			idRegra = "REGRA_REGISTRO_M362_OBRIGATORIO";
		}
		// The order PER_APUR, COD_CTA, COD_CCUS is the argument order used by both the 9100
		// message and the warning.
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo("PER_APUR").getValor());
		parametros.add(registro.getCampo("COD_CTA").getValor());
		parametros.add(registro.getCampo("COD_CCUS").getValor());
		
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		builder.addCampo(campo)
				.addMensagemRegra(idMsg, parametros)
				.addNomeRegra(idRegra)
				.addValorEsperado(getM312ouM362())
				.build(sessao, controleOcorrencia);
		
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, getM312ouM362(), parametros);
		
	}
	
}
