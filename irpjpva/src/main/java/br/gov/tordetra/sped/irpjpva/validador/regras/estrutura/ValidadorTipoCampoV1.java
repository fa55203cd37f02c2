package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorTipoCampo;

import java.util.ArrayList;
import java.util.List;

/**
 * Type validator in which signed numeric fields use the lenient check below, with the same Q100
 * error or warning split as the size validator.
 */
public class ValidadorTipoCampoV1 extends ValidadorTipoCampo {

	/**
	 * Verifica se o dado candidato é composto por um numero inteiro ou decimal com virgula ou
	 * ponto e positivo ou negativo.
	 *
	 * @param candidata representação textual de um numero.
	 * @return true, if valida numero decimal negativo
	 */
	public static boolean validaNumeroInteiroDecimalNegativo(String candidata) {
		boolean valida = false;
		// Trim is called first, so a null candidate throws here; surrounding spaces are accepted.
		candidata = candidata.trim();

		// An empty string after trimming passes, because allMatch on no characters is true.
		if(candidata.chars().allMatch(Character::isDigit)) {
			valida = true;
		} else if (candidata.contains(".") || candidata.contains(",")) {
			candidata = candidata.replace(",", "");
			candidata = candidata.replace(".", "");
			candidata = candidata.replace("-", "");
			if (candidata.chars().allMatch(Character::isDigit)) {
				valida = true;
			}
		} else {
			if (candidata.startsWith("-")) {
				
				// validando um teste para caso o campo seja só um "-", acusar como campo inválido
				if(candidata.length() > 1 && Character.isDigit(candidata.charAt(1))) {
					valida = validaNumeroInteiroDecimalNegativo(candidata.substring(1, candidata.length()));
				} else {
					valida = false;
				}
			}
		}

		return valida;
	}

	/**
	 * Valida o tipo dos campos do registro conforme os metadados.
	 *
	 * @param registro com registro.
	 * @return lista de {@link Inconsistencia} encontradas.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {

		/*
		 * Obtém "LIVRO_CAIXA" da sessão para verificar a origem da importação.
		 */
		String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");

		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getMetadadosCampos();
		List<Campo> camposLidos = registro.getCampos();

		int qtdCamposAValidar;
		if (camposLidos.size() < camposPrevistos.size()) {
			qtdCamposAValidar = camposLidos.size();
		} else {
			qtdCamposAValidar = camposPrevistos.size();
		}

		for (int i = 0; i < qtdCamposAValidar; i++) {
			String campoLido = camposLidos.get(i).getValor();
			MetadadosCampo metadadosCampo = camposPrevistos.get(i);
			// Empty values are skipped before the modifier is set, so no modifier is looked up for
			// blank fields.
			if (Campo.verificaVazio(campoLido)) {
				continue;
			}
			metadadosCampo.setModificadorTipo(obtemModificadorTipo(registro, metadadosRegistro, metadadosCampo));
			boolean valida = true;
			switch (metadadosCampo.getTipo()) {
				case CARACTER:
					valida = validaStringAlfaNumerico(campoLido);
					break;
				case CARACTER_COM_QUEBRA_DE_LINHA:
					valida = validaStringAlfaNumericoComQuebra(campoLido);
					break;
				case BASE_64:
					valida = validaStringBase64(campoLido);
					break;
				case NUMERICO_COM_SINAL:
					valida = validaNumeroInteiroDecimalNegativo(campoLido);
					break;
				case DATA:
				case NUMERICO:
					valida = validaStringNumerico(metadadosCampo.getCasasDecimais(), campoLido, false);
					break;
				default:
					break;
			}
			// The modifier is cleared because the metadata object is shared by every record of
			// this type.
			metadadosCampo.setModificadorTipo(null);

			if (!valida) {

				/*
				 * - Caso a importação seja do LR, gera uma Inconsistencia (do tipo erro)
				 * normalmente. - Caso seja outra origem, gera uma Inconsistencia (do tipo
				 * advertência) e um Registro9100.
				 */
				Inconsistencia erroTipoCampo = null;

				if (registro.getMetadadosRegistro().getId().equals("Q100")) {
					String idMsg = "MSG_ERRO_TIPO_CAMPO";

					/*
					 * Importação LR: gera Inconsistencia.
					 */
					if (contexto != null && contexto.equals("IMPORTACAO_ARQUIVO")) {
						erroTipoCampo = FabricaInconsistencia.getSingleton()
										.getErro(idMsg, registro, null, null);
					}

					/*
					 * Importação de outra origem: gera Inconsistencia e Registro9100.
					 */
					else {
						String idRegra = "REGRA_CAMPO_INVALIDO";
						Campo campo = registro.getCampo("REG");
						UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor,
										sessao, controleOcorrencia, null);
						erroTipoCampo = FabricaInconsistencia.getSingleton()
										.getAdvertencia(idMsg, registro, null, null);
					}
				} else {
					erroTipoCampo = FabricaInconsistencia.getSingleton()
									.getErro("MSG_ERRO_TIPO_CAMPO", registro, null, null);
				}
				// The field identifier and value are set after creation on every path, Q100
				// included.
				erroTipoCampo.setIdentificadorCampo(metadadosCampo.getId());
				erroTipoCampo.setValorCampo(campoLido);
				inconsistencias.add(erroTipoCampo);
			}
		}
		return inconsistencias;
	}

	/**
	 * Obtem o modificador do tipo.
	 *
	 * @param reg the reg
	 * @param metadadosRegistro the metadados registro
	 * @param metadadosCampo the metadados campo
	 * @return o modificador.
	 */
	protected ModificadorTipo obtemModificadorTipo(Registro reg, MetadadosRegistro metadadosRegistro,
					MetadadosCampo metadadosCampo) {

		return null;

	}

	/**
	 * Prints the results for sample inputs covering signs, separators and invalid text.
	 */
	public static void main(String[] args) {
		System.out.println(validaNumeroInteiroDecimalNegativo("-684"));
		System.out.println(validaNumeroInteiroDecimalNegativo("-100"));
		System.out.println(validaNumeroInteiroDecimalNegativo("-68"));
		System.out.println(validaNumeroInteiroDecimalNegativo("-43.00"));
		System.out.println(validaNumeroInteiroDecimalNegativo("43,00"));
		System.out.println(validaNumeroInteiroDecimalNegativo("-43,00"));
		System.out.println(validaNumeroInteiroDecimalNegativo("49400"));
		System.out.println(validaNumeroInteiroDecimalNegativo("494.00"));
		System.out.println(validaNumeroInteiroDecimalNegativo("bla"));
		System.out.println(validaNumeroInteiroDecimalNegativo("494.00,00"));
		System.out.println(validaNumeroInteiroDecimalNegativo("494,00.00"));
		System.out.println(validaNumeroInteiroDecimalNegativo("494.00.00"));
		System.out.println(validaNumeroInteiroDecimalNegativo("494,00,00"));
	}

}
