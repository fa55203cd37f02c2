/*
 * Reports, once all records have been read, each row returned by a batching query, but only when
 * the 0010 record kept in the session has FORMA_APUR equal to "T". validarRegistro runs the query
 * from getQuery, which subclasses override. It hands each row to getInconsistencia with a flag
 * taken from the per-quarter letters of FORMA_TRIB_PER. A warning also builds a 9100 record
 * through the builder; an error comes straight from the factory.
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public class RegraBatimentoK1552001V1 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public RegraBatimentoK1552001V1() {
		super();
	}

	/**
	 * Expects the session to hold the 0010 record under the key "Registro0010"; any FORMA_APUR
	 * other than "T" returns the empty list before any query runs.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
		String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
		// Só há inconsistência quando calcula o resultado trimestral
		if (!formaApur.equals("T")) {
			// Retorna a lista de inconsistência vazia
			return inconsistencias;
		}
		try {
			// The flag starts as a warning and goes back to true for each record, so only a record
			// whose quarter is taxed on real profit is reported as an error.
			boolean aviso = true;
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			// The query takes no parameters, and every row it returns produces exactly one
			// inconsistency, so the query alone selects which records are reported.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registros) {
				aviso = true;
				// Column 0 of each result row holds the period code read below.
				String perApur = registro.getCampo(0).getValor();
				// Only a three-character period is mapped; its last two digits pick a quarter, so
				// 01 to 04 give indexes 0 to 3. Any other length keeps the record as a warning.
				if (perApur.length() == 3) {
					int i = Integer.parseInt(perApur.substring(1, 3)) - 1;
					// A FORMA_TRIB_PER that is not exactly four characters long also keeps the
					// warning. For example, a period ending in 03 gives index 2, so an R at
					// position 2 of FORMA_TRIB_PER turns that row into an error.
					if (formaTribPer.length() == 4 && formaTribPer.substring(i, i + 1).equals("R")) {
						aviso = false;
					}
				}
				Inconsistencia inconsistencia = getInconsistencia(registro, aviso);
				inconsistencias.add(inconsistencia);
			}
			// The iterator is closed after the loop. A persistence failure jumps to the catch,
			// which prints the stack trace and returns the inconsistencies collected so far.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	protected String getQuery() {
		return EnumQueries.REGRA_BATIMENTO_K155_2001_V1.toString();
	}

	/**
	 * Builds the result for one row, pointing at its REG field and using the K155 batching
	 * message. A warning also builds a 9100 record carrying that field, the message and the rule
	 * name into the session and occurrence control before returning.
	 */
	public Inconsistencia getInconsistencia(Registro registro, boolean aviso) {
		String idMsg = MensagensValidador.MSG_BATIMENTO_K155.name();
		Campo campo = registro.getCampo("REG");
		if(aviso) {
			Registro9100Builder builder = new Registro9100Builder(descritor, registro);
			builder.addCampo(campo).addMensagemRegra(idMsg,null).addNomeRegra("REGRA_BATIMENTO_K155").build(sessao, controleOcorrencia);
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		}
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
}
