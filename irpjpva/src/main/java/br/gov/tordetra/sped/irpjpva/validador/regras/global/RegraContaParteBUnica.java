/*
 * Flags account codes in COD_CTA_B that repeat within the same TRIBUTO once small spelling
 * differences are ignored. validarRegistro runs the query given by getQuery and groups every
 * returned row in a map keyed by the normalized code plus the tribute. It then reports an error
 * for each row in any group of two or more. sanitizarString does the normalization, driven by the
 * ordered replacement list. getInconsistencia writes a 9100 entry and builds the error for one
 * row. RegraContaParteBUnicaV2 changes only the query, by overriding getQuery.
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * <p>Regra para validar a unicidade da conta parte b (COD_CTA_B) </p>
 * 
 */
public class RegraContaParteBUnica extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	// Substituicoes aplicadas em ordem: reduz espacos repetidos e troca caracteres acentuados por equivalentes ASCII.
	private static List<Pair<String, String>> listaCaracteres = new ArrayList<>(Arrays.asList(
			Pair.of("  +", " "),
            Pair.of("\u00C0", "A"),
            Pair.of("\u00C1", "A"),
            Pair.of("\u00C2", "A"),
            Pair.of("\u00C3", "A"),
            Pair.of("\u00C4", "A"),
            Pair.of("\u00C5", "A"),
            Pair.of("\u00C6", "A"),
            Pair.of("\u00C7", "C"),
            Pair.of("\u00C8", "E"),
            Pair.of("\u00C9", "E"),
            Pair.of("\u00CA", "E"),
            Pair.of("\u00CB", "E"),
            Pair.of("\u00CC", "I"),
            Pair.of("\u00CD", "I"),
            Pair.of("\u00CE", "I"),
            Pair.of("\u00CF", "I"),
            Pair.of("\u00D0", "Dj"),
            Pair.of("\u00D1", "N"),
            Pair.of("\u00D2", "O"),
            Pair.of("\u00D3", "O"),
            Pair.of("\u00D4", "O"),
            Pair.of("\u00D5", "O"),
            Pair.of("\u00D6", "O"),
            Pair.of("\u00D8", "O"),
            Pair.of("\u00D9", "U"),
            Pair.of("\u00DA", "U"),
            Pair.of("\u00DB", "U"),
            Pair.of("\u00DC", "U"),
            Pair.of("\u00DD", "Y"),
            Pair.of("\u00DE", "B"),//Þ
            Pair.of("\u00DF", "Ss"),//ß
            Pair.of("\u00E0", "a"),
            Pair.of("\u00E1", "a"),
            Pair.of("\u00E2", "a"),
            Pair.of("\u00E3", "a"),
            Pair.of("\u00E4", "a"),
            Pair.of("\u00E5", "a"),
            Pair.of("\u00E6", "a"),
            Pair.of("\u00E7", "c"),
            Pair.of("\u00E8", "e"),
            Pair.of("\u00E9", "e"),
            Pair.of("\u00EA", "e"),
            Pair.of("\u00EB", "e"),
            Pair.of("\u00EC", "i"),
            Pair.of("\u00ED", "i"),
            Pair.of("\u00EE", "i"),
            Pair.of("\u00EF", "i"),
            Pair.of("\u00F0", "o"),
            Pair.of("\u00F1", "n"),
            Pair.of("\u00F2", "o"),
            Pair.of("\u00F3", "o"),
            Pair.of("\u00F4", "o"),
            Pair.of("\u00F5", "o"),
            Pair.of("\u00F6", "o"),
            Pair.of("\u00F8", "o"),
            Pair.of("\u00F9", "u"),
            Pair.of("\u00FA", "u"),
            Pair.of("\u00FB", "u"),
            Pair.of("\u00FD", "y"),
            Pair.of("\u00FE", "b"),
            Pair.of("\u00FF", "y"),
            Pair.of("\u010C", "C"),
            Pair.of("\u010D", "c"),
            Pair.of("\u010E", "D"),
            Pair.of("\u010F", "d"),
            Pair.of("\u011A", "E"),
            Pair.of("\u011B", "e"),
            Pair.of("\u0147", "N"),
            Pair.of("\u0148", "n"),
            Pair.of("\u0158", "R"),
            Pair.of("\u0159", "r"),
            Pair.of("\u0160", "S"),
            Pair.of("\u0161", "s"),
            Pair.of("\u0164", "T"),
            Pair.of("\u0165", "t"),
            Pair.of("\u016E", "U"),
            Pair.of("\u016F", "u"),
            Pair.of("\u017D", "Z"),
            Pair.of("\u017E", "z"),
            Pair.of("\u0192", "f")
            ));
	
	/**
	 * Método padrão da Interface {@link IValidadorAoTerminarLeituraDeTodosRegistros} usado para submeter
	 * o campo informado a validacoes globais
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO dao = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			//Executa query e retorna buffer de registros
			registros = dao.executarPesquisa(metadadosRegistro, getQuery(), new ArrayList<>());
			
			// Agrupa os registros por COD_CTA_B sanitizado e TRIBUTO
			Map<String,List<Registro>> dicionario = new HashMap<String,List<Registro>>();
			String chave;
			for (Registro r : registros) {
				String codCtaB = r.getCampo("COD_CTA_B").getValor();
				// Normalization only shapes the grouping key; the message later uses the raw
				// value. Example: codes "X  1" and " X 1" both become "X 1", so with TRIBUTO "I"
				// both rows land under key "X 1;I".
				codCtaB = sanitizarString(codCtaB);

			    // The semicolon joins code and tribute, so the same code under two different
			    // tributes stays in two separate groups.
			    chave = codCtaB+";"+r.getCampo("TRIBUTO").getValor();
			    // The first row for a key creates its list, and later rows append to it.
			    if (!dicionario.containsKey(chave)) dicionario.put(chave, new ArrayList<Registro>());
			    dicionario.get(chave).add(r);
			}
						
			// The iterator is closed once every row is held in the map, before any inconsistency
			// is built.
			registros.fechar();
			// HashMap has no fixed key order, so the order of errors across groups can vary. Every
			// row of a repeated group is reported, not just the extra ones: a group of three
			// yields three errors, and a group of one yields none.
			for (String k : dicionario.keySet()) {
				if(dicionario.get(k).size()>1)
					for(Registro r : dicionario.get(k))
						inconsistencias.add(getInconsistencia(r));
			}
			
		} catch (ExcecaoAcessoPersistencia e) {
			// A failure in the query or in getInconsistencia ends the processing, and the method
			// returns the errors gathered so far.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	/**
	 * Overridden by RegraContaParteBUnicaV2 to run another query through the same grouping logic.
	 */
	public String getQuery(){
		return EnumQueries.REGRA_CONTA_PARTE_B_UNICA.toString();
	}

	/**
	 * <p>Sanitiza a String COD_CTA_B: remove espacos das extremidades, reduz espacos repetidos e substitui caracteres acentuados por equivalentes ASCII.</p>
	 * 
	 * @param str valor a sanitizar
	 * @return valor sanitizado
	 */
	private String sanitizarString(String str){
		// Expects a non-null value, because trim is called first. Trimming before collapsing means
		// runs of spaces at either end are removed rather than reduced to one space.
		str = str.trim();
	    for(Pair<String, String> par : listaCaracteres){
	    	// Each left side is used as a regular expression, which is how the first pair matches
	    	// runs of two or more spaces. The pairs apply in list order, each one to the result of
	    	// the one before.
	    	str = str.replaceAll(par.getLeft(), par.getRight());
	    }
	    return str;
	}
   
	
	/**
	 * The declared ExcecaoAcessoPersistencia is caught in validarRegistro, so a failure here stops
	 * the remaining rows.
	 */
	public Inconsistencia getInconsistencia(Registro reg) throws ExcecaoAcessoPersistencia{
		String idMsg = MensagensValidador.MSG_CONTA_PARTE_B_UNICA.name();
		Campo campo = reg.getCampo("COD_CTA_B");
		// The 9100 entry is recorded with no message parameters, while the error built below
		// carries the raw COD_CTA_B value.
		Registro9100Builder builder9100 = new Registro9100Builder(descritor, reg);
		builder9100.addCampo(campo)
		.addMensagemRegra(idMsg, null)
		.addNomeRegra("REGRA_CONTA_PARTE_B_UNICA")
		.build(sessao,controleOcorrencia);
		List<String> parametros = new ArrayList<String>();
		parametros.add(campo.getValor());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, reg, campo, null, parametros);
	}
}
