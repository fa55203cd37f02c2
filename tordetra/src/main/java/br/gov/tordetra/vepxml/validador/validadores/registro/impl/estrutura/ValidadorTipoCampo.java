/*
 * Checks the type of each field read against its descriptor. Fields and descriptors are paired by
 * position up to the shorter list, and empty values are skipped. For each field, the modifier from
 * obtemModificadorTipo is set on the descriptor only for the duration of the check. Here that
 * modifier is always null, and an override can supply another. validaTipo then dispatches by type:
 * digits with optional comma decimals and sign, digits only for dates, text without the pipe or
 * control characters, or base 64.
 */
package br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura;

import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;

/** Confere o tipo de cada campo lido com o do descritor (numérico, data, caractere, base 64). */
public class ValidadorTipoCampo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	public static final String MSG_ERRO_TIPO_CAMPO = "MSG_ERRO_TIPO_CAMPO";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<MetadadosCampo> previstos = metadadosRegistro.getMetadadosCampos();
		List<Campo> lidos = registro.getCampos();
		int quantidade = Math.min(previstos.size(), lidos.size());
		for (int i = 0; i < quantidade; i++) {
			String valor = lidos.get(i).getValor();
			if (Campo.verificaVazio(valor)) {
				continue;
			}
			MetadadosCampo metadadosCampo = previstos.get(i);
			// The descriptor object comes from the record's metadata and outlives this call. The
			// modifier is therefore reset in finally, even if validaTipo throws, so no modifier is
			// left behind for the next record.
			metadadosCampo.setModificadorTipo(obtemModificadorTipo(registro, metadadosRegistro, metadadosCampo));
			boolean valido;
			try {
				valido = validaTipo(metadadosCampo, valor);
			} finally {
				metadadosCampo.setModificadorTipo(null);
			}
			if (!valido) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MSG_ERRO_TIPO_CAMPO, registro, lidos.get(i), null));
			}
		}
		return inconsistencias;
	}

	/** O valor confere com o tipo (e casas decimais) do campo. */
	protected boolean validaTipo(MetadadosCampo metadadosCampo, String valor) {
		// A descriptor with no type accepts any value, as does any type not listed in the switch.
		if (metadadosCampo.getTipo() == null) {
			return true;
		}
		switch (metadadosCampo.getTipo()) {
		case CARACTER:
			return validaStringAlfaNumerico(valor);
		case CARACTER_COM_QUEBRA_DE_LINHA:
			return validaStringAlfaNumericoComQuebra(valor);
		case NUMERICO_COM_SINAL:
			return validaStringNumerico(metadadosCampo.getCasasDecimais(), valor, true);
		case NUMERICO:
			return validaStringNumerico(metadadosCampo.getCasasDecimais(), valor, false);
		case DATA:
			// A date is checked only as unsigned digits with no decimals, so "31122024" passes and
			// "31/12/2024" fails.
			return validaStringNumerico(0, valor, false);
		case BASE_64:
			return validaStringBase64(valor);
		default:
			return true;
		}
	}

	/** O modificador de tipo do campo para este registro; sem regra própria, nenhum. */
	protected ModificadorTipo obtemModificadorTipo(Registro registro, MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		return null;
	}

	/** Algarismos com vírgula decimal opcional (no máximo casasDecimais depois dela) e, se aceito, sinal negativo. */
	protected boolean validaStringNumerico(int casasDecimais, String valor, boolean aceitaSinal) {
		if (valor == null || valor.isEmpty()) {
			return false;
		}
		String v = valor;
		// Only one leading minus is stripped, and only when a sign is accepted. "-5" without sign
		// support, "--1" and "+1" all fail the pattern.
		if (aceitaSinal && v.startsWith("-")) {
			v = v.substring(1);
		}
		// With casasDecimais 2 the pattern is "[0-9]+(,[0-9]{1,2})?", so "10,5" and "10,50" pass
		// while "10," and "10,505" fail. With 0 or less, no comma is allowed.
		String decimais = casasDecimais > 0 ? "(,[0-9]{1," + casasDecimais + "})?" : "";
		return v.matches("[0-9]+" + decimais);
	}

	/** Texto sem o separador | e sem caracteres de controle. */
	public boolean validaStringAlfaNumerico(String valor) {
		// ISO control characters include tab, CR and LF, so multi-line text fails here and needs
		// the CARACTER_COM_QUEBRA_DE_LINHA type.
		return valor != null && valor.indexOf('|') < 0 && !valor.chars().anyMatch(Character::isISOControl);
	}

	/** Texto sem o separador |, admitindo quebras de linha e tabulação. */
	protected boolean validaStringAlfaNumericoComQuebra(String valor) {
		return valor != null && valor.indexOf('|') < 0
				&& !valor.chars().anyMatch(c -> Character.isISOControl(c) && c != '\r' && c != '\n' && c != '\t');
	}

	/** Texto em base 64. */
	protected boolean validaStringBase64(String valor) {
		// Accepts letters, digits, '+' and '/' with CR and LF mixed in, with at most two '=' and
		// only at the end. The empty string also matches.
		return valor != null && valor.matches("[A-Za-z0-9+/\\r\\n]*={0,2}");
	}
}
