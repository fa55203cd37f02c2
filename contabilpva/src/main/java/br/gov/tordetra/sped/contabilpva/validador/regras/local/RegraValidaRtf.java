/*
 * Checks that the file named in ARQ_RTF starts with "{\rtf" and has as many opening as closing
 * braces. The check runs only while the bookkeeping has no signers and is still in edition. The
 * file is read line by line, and each line's count of "{" and "}" is reduced by the braces matched
 * by the escape regexes before being added to running totals. The path is kept in the field arq,
 * so validarRegistro must set it before getInconsistencia reads it for the message.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class RegraValidaRtf extends RegraRegistro {

	/**
	 * Holds the path of the file being checked, written on each validarRegistro call and read by
	 * getInconsistencia.
	 */
	private String arq;

	protected static final String ABRE_CHAVE_COM_ESCAPE = "(?<!\\\\)(?:\\\\\\\\)*\\\\{"; // Expressão regular da chave '{' que está em um escape (\{ ou \\\{)
	protected static final String FECHA_CHAVE_COM_ESCAPE = "(?<!\\\\)(?:\\\\\\\\)*\\\\}"; // Expressão regular da chave '}' que está em um escape (\} ou \\\})
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
		// Skips validation when there are signers, or when a state is set and differs from
		// EM_EDICAO; a null escrituracao or a null state lets the check run.
		if (escrituracao != null &&
			(!escrituracao.getAssinantes().isEmpty() ||
			(escrituracao.getEstado() != null && escrituracao.getEstado().getCodigo() != EnumEstadoEscrituracao.EM_EDICAO.getCodigo()))) {
			return inconsistencias;
		}
		arq = registro.getCampo("ARQ_RTF").getValor();
		
		try(BufferedReader br1 = new BufferedReader(new FileReader(arq))){
			String linha = "";
			linha = br1.readLine();
				// A bad header adds one error but reading continues, so one file can get a second
				// error for unbalanced braces.
				if (linha == null || !linha.toLowerCase().startsWith("{\\rtf")) {
					inconsistencias.add(getInconsistencia(registro));
				}
				// Both counters are zero here, so escaped braces on the first line count toward
				// nesting; for an empty file linha is null, and StringUtils.countMatches returns 0
				// for null.
				int qtdAbreEscapeLinha = 0; // Quantidade de chaves '{' que estão em um escape na linha atual (\{ ou \\\{)
				int qtdFechaEscapeLinha = 0; // Quantidade de chaves '}' que estão em um escape na linha atual (\} ou \\\})
				int qtdAbre = StringUtils.countMatches(linha, "{") - qtdAbreEscapeLinha;
				int qtdFecha = StringUtils.countMatches(linha, "}") - qtdFechaEscapeLinha;
				
				while((linha = br1.readLine()) != null){
					// Necessário este tratamento para não contabilizar as chaves em escape (\{ ou \\\{) como nível de aninhamento do RTF
					qtdAbreEscapeLinha = contarOcorrencias(linha, ABRE_CHAVE_COM_ESCAPE);
					qtdFechaEscapeLinha = contarOcorrencias(linha, FECHA_CHAVE_COM_ESCAPE);
					qtdAbre += StringUtils.countMatches(linha, "{") - qtdAbreEscapeLinha;
					qtdFecha += StringUtils.countMatches(linha, "}") - qtdFechaEscapeLinha;	
				}
				if (qtdAbre != qtdFecha) {
					inconsistencias.add(getInconsistencia(registro));
				}
		}catch (Exception e) {}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_RTF.name();
		Campo campo = registro.getCampo("ARQ_RTF");	
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(arq));
	}
	
	/**
	 * Compiles the pattern on every call and counts its non-overlapping matches in the line.
	 */
	private static int contarOcorrencias(String linha, String regex) {
		Matcher m = Pattern.compile(regex).matcher(linha);
		int qtd = 0;
		while (m.find()) {
			qtd++;
		}
		return qtd;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {		
	}

}
