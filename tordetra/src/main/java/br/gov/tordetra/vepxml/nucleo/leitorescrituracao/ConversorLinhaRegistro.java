package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import java.util.List;
import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Conversão de uma linha |REG|campo|...| em registro, comum aos leitores de arquivo. */
final class ConversorLinhaRegistro {

	/** Id do registro que encerra a escrituração; o que vem depois (assinatura) não é registro. */
	static final String REGISTRO_FIM = "9999";

	private ConversorLinhaRegistro() {
	}

	/** O tipo do registro (entre os dois primeiros '|'), ou null se a linha não começa assim. */
	static String idDaLinha(String linha) {
		if (linha == null || !linha.startsWith("|")) {
			return null;
		}
		int fim = linha.indexOf('|', 1);
		// A line of just "|", or one with no second '|', gives null; "||..." gives the empty id,
		// which metadados rejects.
		return fim < 0 ? null : linha.substring(1, fim);
	}

	/** Os metadados do tipo da linha (sem diferença de maiúsculas), ou null. */
	static MetadadosRegistro metadados(DescritorEscrituracao descritor, String linha) {
		String id = idDaLinha(linha);
		if (id == null || id.isEmpty()) {
			return null;
		}
		MetadadosRegistro metadados = descritor.getMetadadosRegistro(id);
		// The exact id is tried first and upper case only as a fallback, e.g. "|c100|" finds C100
		// only when the descriptor has no c100.
		return metadados != null ? metadados : descritor.getMetadadosRegistro(id.toUpperCase());
	}

	/** O registro é de várias linhas (outros "multilinhas" no descritor) e a linha ainda não o encerra. */
	static boolean continuaEmOutraLinha(MetadadosRegistro metadados, String linha) {
		if (metadados == null) {
			return false;
		}
		Map<String, String[]> outros = metadados.getOutros();
		// Any non-null "multilinhas" entry marks the type; its values are not read.
		return outros != null && outros.get("multilinhas") != null && !linha.endsWith("|" + metadados.getId() + "FIM|");
	}

	/** Os valores entre o '|' inicial e o final; o primeiro é o tipo (REG). */
	static String[] valores(String linha) {
		// Limit -1 keeps trailing empty fields: "|A|1||" gives [A, 1, ""]. The line needs at least
		// 2 chars.
		return linha.substring(1, linha.length() - 1).split("\\|", -1);
	}

	/** Linha sem tipo conhecido ou fora do formato |REG|...|; com linha null, a marca de fim. */
	static Registro naoRegistro(String linha) {
		Registro registro = new Registro();
		registro.setIsRegistro(false);
		registro.setLinhaLida(linha);
		return registro;
	}

	/**
	 * O registro com um campo por valor, ligado ao metadado da mesma posição; valores além dos
	 * metadados ficam sem metadado (a quantidade de campos é conferida pelos validadores).
	 */
	static Registro registro(MetadadosRegistro metadados, String[] valores, String linha) {
		Registro registro = new Registro();
		registro.setMetadadosRegistro(metadados);
		registro.setLinhaLida(linha);
		List<MetadadosCampo> metadadosCampos = metadados.getMetadadosCampos();
		for (int i = 0; i < valores.length; i++) {
			// The (String) cast selects, for the null first argument, the constructor that takes a
			// String.
			registro.getCampos().add(i < metadadosCampos.size() ? new Campo(metadadosCampos.get(i), valores[i])
					: new Campo((String) null, valores[i]));
		}
		return registro;
	}

	/** A linha está no formato |REG|...| com tipo do descritor. */
	static boolean bemFormada(String linha, MetadadosRegistro metadados) {
		// Non-null metadata already proves the leading '|' and a known type; the trailing '|' is
		// what valores relies on.
		return metadados != null && linha.length() > 2 && linha.endsWith("|");
	}
}
