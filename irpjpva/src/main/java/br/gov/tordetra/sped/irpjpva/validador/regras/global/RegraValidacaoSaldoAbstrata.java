/*
 * Base for balance rules that turn each row of a subclass-chosen query into one inconsistency.
 * validarRegistro runs getQuery on the given record's metadata with an empty parameter list and
 * passes every row to the subclass's getInconsistencia. The query must therefore select only
 * offending rows. Subclasses supply the query, message and rule name. isAdvertencia and
 * insereRegistro9100 are helpers they call to choose a warning and to log it as a 9100 record,
 * using the inherited session and occurrence control.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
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
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraValidacaoSaldoAbstrata extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, this.getQuery().toString(), parametros);
			
			for (Registro registro : registros) {
				// Every row yields exactly one entry, so the size of the result equals the number
				// of rows returned.
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.fechar();
	
		} catch (ExcecaoAcessoPersistencia e) {
			//FIXME propagar a excecao e tratar no nivel superior
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	protected abstract EnumQueries getQuery();
	
	protected abstract MensagensValidador getMensagem();
	
	protected abstract String getNomeRegra();
	
	protected abstract Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia;

	/**
	 * Retorna advertência para períodos trimestrais (T01-T04) cuja posição correspondente
	 * na forma de tributação do registro 0010 não contém o valor 'R'.
	 */
	protected boolean isAdvertencia(Registro registro) {

		// A missing Registro0010 or a null record becomes an empty string, which leads to false
		// rather than an exception.
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

		String forma_trib_per = reg0010 == null ? "" : reg0010.getCampo("FORMA_TRIB_PER").getValor();
		String per_apur = registro == null ? "" : registro.getCampo("PER_APUR").getValor();
		// The third character of PER_APUR is a 1-based position in FORMA_TRIB_PER, so that string
		// must be at least that long. For example, with "PRPP" and T02 the digit is 2, the slice
		// is index 1 to 2, and the result is "R", which gives false. With T03 the slice is "P" and
		// T03 matches the pattern, which gives true. Annual periods give an empty string and fail
		// the pattern, so they are never warnings here.
		String formaTribPerNoPeriodo = forma_trib_per.isEmpty() || per_apur.isEmpty() || per_apur.startsWith("A") ? "" :
		forma_trib_per.substring(Integer.parseInt(per_apur.substring(2,3)) - 1, Integer.parseInt(per_apur.substring(2,3)));

		return "R".equals(formaTribPerNoPeriodo) ? false : per_apur.matches("T\\d\\d");
	}
	
	protected void insereRegistro9100(Registro registro, Campo campo, List<String> parametros) {
		// Reads getMensagem and getNomeRegra at call time, so a subclass must have its message
		// ready first. The callers in these rules pass null for campo and sometimes for
		// parametros.
		Registro9100Builder builder = new Registro9100Builder(this.descritor, registro);

		builder
		.addCampo(campo)
		.addMensagemRegra(this.getMensagem().name(), parametros)
		.addNomeRegra(this.getNomeRegra())
		.build(this.sessao, this.controleOcorrencia);
	}
}
