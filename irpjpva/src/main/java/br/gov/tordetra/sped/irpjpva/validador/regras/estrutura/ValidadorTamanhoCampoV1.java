package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorTamanhoCampo;

import java.util.ArrayList;
import java.util.List;

/**
 * Size validator for record fields that reports a Q100 failure as an error for file import and as
 * a warning plus a 9100 record otherwise.
 */
public class ValidadorTamanhoCampoV1 extends ValidadorTamanhoCampo {

	
	/**
	 * Validador para verificar se os campos está em conformidade com o tamanho determinado no metadado.
	 *
	 * @param reg com registro.
	 * @return lista de {@link Inconsistencia} encotradas.
	 */
	public List<Inconsistencia> validarRegistro(Registro reg) {
		/*
		 * Obtém "LIVRO_CAIXA" da sessão para verificar a origem da importação.
		 */
		String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");
		MetadadosRegistro metadadosRegistro = reg.getMetadadosRegistro();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getMetadadosCampos();
		List<Campo> camposLidos = reg.getCampos();

		int qtdCamposAValidar;
		// Only positions present in both the read fields and the metadata are checked, so extra or
		// missing trailing fields are never reported here.
		if (camposLidos.size() < camposPrevistos.size()) {
			qtdCamposAValidar = camposLidos.size();
		} else {
			qtdCamposAValidar = camposPrevistos.size();
		}

		for (int i = 0; i < qtdCamposAValidar; i++) {
			String campoLido = camposLidos.get(i).getValor();
			MetadadosCampo metadadosCampo = camposPrevistos.get(i);
			// Empty values are skipped, so a blank field never yields a size inconsistency.
			if (Campo.verificaVazio(campoLido)) {
				continue;
			}

			boolean valida = validaTiposPadrao(reg, campoLido, metadadosCampo, metadadosRegistro);

			if (!valida) {
				Inconsistencia erroTamanhoCampo = null;
				/*
				 * - Caso a importação seja do LR, gera uma Inconsistencia (do tipo erro) normalmente.
				 * - Caso seja outra origem, gera uma Inconsistencia (do tipo advertência) e um
				 * Registro9100.
				 */
				if (reg.getMetadadosRegistro().getId().equals("Q100")) {
					// Q100 messages carry no expected value, unlike the other records which pass
					// the metadata size.
					String idMsg = "MSG_ERRO_TAMANHO_CAMPO";

					/*
					 * Importação LR: gera Inconsistencia.
					 */
					if (contexto != null && contexto.equals("IMPORTACAO_ARQUIVO")) {
						erroTamanhoCampo = FabricaInconsistencia.getSingleton().getErro(idMsg, reg, null, null);
					}

					/*
					 * Importação de outra origem: gera Inconsistencia e Registro9100.
					 */
					else {
						String idRegra = "REGRA_TAMANHO_CAMPO_INVALIDO";
						Campo campo = reg.getCampo("REG");

						Registro9100Builder builder =
										new Registro9100Builder(this.descritor, reg).addCampo(campo)
														.addMensagemRegra(idMsg, null).addNomeRegra(idRegra);
						// The 9100 record is built before the warning is created, so it is
						// produced even though the returned list only holds the warning.
						builder.build(sessao, controleOcorrencia);

						erroTamanhoCampo = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, reg, null, null);
					}
				} else if (reg.getMetadadosRegistro().getId().equals("W300")) {
					erroTamanhoCampo =
									getErroW300("MSG_ERRO_TAMANHO_CAMPO", reg, null, getValorEsperado(metadadosCampo));
				} else {
					erroTamanhoCampo =
									FabricaInconsistencia.getSingleton().getErro("MSG_ERRO_TAMANHO_CAMPO", reg, null,
													getValorEsperado(metadadosCampo));
				}
				// These setters overwrite the field identifier and value that getErroW300 placed
				// on the inconsistency.
				erroTamanhoCampo.setIdentificadorCampo(metadadosCampo.getId());
				erroTamanhoCampo.setValorCampo(campoLido);
				inconsistencias.add(erroTamanhoCampo);
			}
		}
		return inconsistencias;
	}

	/**
	 * Valida o tamanho do campo segundo o tipo.
	 *
	 * @param reg com registro.
	 * @param campoLido campo a ser verificado.
	 * @param metadadosCampo metadados do campo.
	 * @param metadadosRegistro metadados do regitro.
	 * @return true se estiver compativel false caso contrario.
	 */
	protected boolean validaTiposPadrao(Registro reg, String campoLido, MetadadosCampo metadadosCampo,
					MetadadosRegistro metadadosRegistro) {
		// The modifier is set on shared metadata only for the duration of this check and cleared
		// afterwards, so later fields do not inherit it.
		metadadosCampo.setModificadorTipo(obtemModificadorTipo(reg, metadadosRegistro, metadadosCampo));
		boolean valida = true;
		switch (metadadosCampo.getTipo()) {
			case CARACTER:
			case BASE_64:
			case CARACTER_COM_QUEBRA_DE_LINHA:
				valida =
								validaTamanhoAlfanumerico(metadadosCampo.getTamanho(),
												metadadosCampo.isTamanhoFixo(), campoLido);
				break;
			case DATA:
				// There is no break here, so DATA falls through and its result is replaced by
				// the numeric size check.
				valida =
								validaTamanhoAlfanumerico(metadadosCampo.getTamanho(),
												metadadosCampo.isTamanhoFixo(), campoLido);
			case NUMERICO:
			case NUMERICO_COM_SINAL:
				valida =
								validaTamanhoDataOuNumero(metadadosCampo.getTamanho(),
												metadadosCampo.getCasasDecimais(), metadadosCampo.isTamanhoFixo(),
												campoLido);
				break;
			default:
				break;
		}
		metadadosCampo.setModificadorTipo(null);
		return valida;
	}

	/**
	 * Obtem o modificador do tipo.
	 *
	 * @param reg com registro.
	 * @param metadadosRegistro the metadados registro
	 * @param metadadosCampo the metadados campo
	 * @return modificador.
	 */
	protected ModificadorTipo obtemModificadorTipo(Registro reg, MetadadosRegistro metadadosRegistro,
					MetadadosCampo metadadosCampo) {
		// Returns no modifier; subclasses override this to derive one from the record.
		return null;
	}

	/**
	 * Metodo para montar a mensagem no formato padrão do Caso particular do registro W300.
	 * 
	 * @param identificadorErro a identificador erro
	 * @param registro a registro
	 * @param campo a campo
	 * @param valorEsperado a valor esperado
	 * @return inconsistencia montada para o caso W300
	 */
	public Inconsistencia getErroW300(String identificadorErro, Registro registro, Campo campo, String valorEsperado) {
		// Builds the W300 inconsistency by hand so that long OBSERVACAO text and the record line
		// can be shortened to their ends.
		Inconsistencia erro = new Inconsistencia();
		erro.setTipo(EnumTipoInconsistencia.ERRO);
		erro.setIdentificador(identificadorErro);

		String conteudoCampo = "";

		if (campo != null) {
			int posicao = 0;
			if (campo.getMetadadosCampo() != null) {
				posicao = campo.getMetadadosCampo().getPosicao();
			}
			erro.setIdentificadorCampo(posicao + " - " + campo.getID());

			conteudoCampo = campo.getValor();
			erro.setValorCampo(campo.getValor());
		}

		// no caso do W300 como o erro é apresentado no valor do campo dentro do registro,
		// então não serve mostrar o campo e sim o registro
		if (registro != null) {
			if (registro.getMetadadosRegistro() != null) {
				erro.setNomeRegistro(registro.getMetadadosRegistro().getId());
			}

			// quando for o caso do campo OBSERVACAO que é do tipo caracter, podemos exibir parte de seu valor
			// para mostrar pelo menos parte do texto

			// Iremos mostrar parte do campo
			campo = registro.getCampo("OBSERVACAO");

			// Exibimos os primeiros e últimos 150 caracteres, descartando os meio
			if (campo != null && campo.getValor() != null && campo.getValor().length() > 300) {
				int caracteresOmitidosCampo = campo.getValor().length() - 300;
				conteudoCampo =
								campo.getValor().substring(0, 150) + "\n[............... "
												+ caracteresOmitidosCampo + " caracteres omitidos...............]\n"
												+ campo.getValor().substring(campo.getValor().length() - 150,
																campo.getValor().length());
			} else if (campo != null && campo.getValor() != null) {
				conteudoCampo = campo.getValor();
			}

			// como no W300 iremos mostrar o registro, vai sofrer o mesmo tipo de corte que o campo
			if (registro.getLinhaLida() != null && registro.getLinhaLida().length() > 300) {
				int caracteresOmitidos = registro.getLinhaLida().length() - 300;
				erro.setValorRegistro(
								registro.getLinhaLida().substring(0, 150) + "\n[............... " + caracteresOmitidos
												+ " caracteres omitidos...............]\n"
												+ registro.getLinhaLida().substring(registro.getLinhaLida().length() - 150,
																registro.getLinhaLida().length()));
			} else {
				erro.setValorRegistro(registro.getLinhaLida());
			}

			erro.setIdRegistro(registro.getId());

			// Como iremos mostrar parte do campo OBSERVACAO tanto para o campo quanto para o registro, aqui manipulamos o valor do campo
			erro.setIdentificadorCampo("OBSERVACAO");
			// The shortened OBSERVACAO text replaces any value taken from the campo argument.
			erro.setValorCampo(conteudoCampo);

			erro.setLinhaArquivo(registro.getNumeroLinhaArquivo());
		}

		// Outside the registro branch this is the campo value, or an empty string when both
		// arguments are null.
		erro.setValorCampo(conteudoCampo);
		erro.setValorEsperado(valorEsperado);
		return erro;
	}

	/**
	 * Obtem o valor esperado.
	 *
	 * @param metadadosCampo o metadados campo
	 * @return valor
	 */
	protected String getValorEsperado(MetadadosCampo metadadosCampo) {
		// With a metadata size of 20 this yields "20 posições".
		return metadadosCampo.getTamanho() + " posições";
	}

}
