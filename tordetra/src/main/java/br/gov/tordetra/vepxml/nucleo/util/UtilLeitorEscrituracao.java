package br.gov.tordetra.vepxml.nucleo.util;

import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Conversão entre um registro e a linha |REG|campo1|...| do arquivo texto. */
public final class UtilLeitorEscrituracao {

	private UtilLeitorEscrituracao() {
	}

	/** A linha do registro, sem o fim de linha: os valores dos campos (o primeiro é REG) entre '|'. */
	public static String converterRegistroEmLinhaDeArquivo(Registro registro) {
		// A null value gives an empty field, and every field is followed by '|'. Values "0000",
		// null and "X" give "|0000||X|".
		StringBuilder sb = new StringBuilder("|");
		for (Campo campo : registro.getCampos()) {
			if (campo.getValor() != null) {
				sb.append(campo.getValor());
			}
			sb.append('|');
		}
		return sb.toString();
	}

	/**
	 * O registro de uma linha |REG|campo1|...|: um campo por valor, ligado ao metadado da mesma
	 * posição (os valores além dos metadados ficam sem metadado e sem id).
	 */
	public static Registro converteLinhaLidaEmRegistro(String linha, MetadadosRegistro metadadosRegistro) {
		Registro registro = new Registro();
		registro.setMetadadosRegistro(metadadosRegistro);
		registro.setLinhaLida(linha);
		String conteudo = linha;
		// Only one bar is removed at each end. The -1 limit keeps empty fields, including trailing
		// ones. "|A||B|" gives A, "" and B.
		if (conteudo.startsWith("|")) {
			conteudo = conteudo.substring(1);
		}
		if (conteudo.endsWith("|")) {
			conteudo = conteudo.substring(0, conteudo.length() - 1);
		}
		String[] valores = conteudo.split("\\|", -1);
		// Null metadata gives fields that all lack metadata.
		List<MetadadosCampo> metadadosCampos = metadadosRegistro == null ? List.of() : metadadosRegistro.getMetadadosCampos();
		for (int i = 0; i < valores.length; i++) {
			if (i < metadadosCampos.size()) {
				registro.getCampos().add(new Campo(metadadosCampos.get(i), valores[i]));
			} else {
				// The cast selects the String constructor overload for the field with no metadata.
				registro.getCampos().add(new Campo((String) null, valores[i]));
			}
		}
		return registro;
	}
}
