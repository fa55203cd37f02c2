/*
 * Opens a bookkeeping text file read-only and reads its pipe-delimited records in a streaming way,
 * without caching lines, to fill the header data of an EscrituracaoFiscal. The date-only
 * obterEscrituracao variants first read the end date from the first line, choose the descriptor
 * enum in force on that date, then delegate to the variants that take a descriptor id and version.
 * Those variants read record 0000 once with lerCampoObrigatorio and take every further field from
 * the cached last line. They close the file in a finally block, so the instance cannot be read
 * again afterwards.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo;

import static br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema.*;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumFinalidade;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumPerfil;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.List;

/**
 * Realiza operacoes(em um Arquivo de Escrituracao, basicamente leitura
 * sequencial, em alto nivel) sobre este de forma a abstrair entrada e saida de
 * arquivos.
 * */
public class ArquivoDeEscrituracao extends Arquivo {

	private static final long serialVersionUID = 1L;

	/**
	 * Opened in the constructor; its file pointer is shared by every reading method, so the order
	 * of calls decides which line is read next.
	 */
	private RandomAccessFile arq = null;

	private String pathArquivo = null;

	/**
	 * Line returned by the last lerRegistroObrigatorio call, or null if that call found nothing;
	 * lerCampoObrigatorioDoUltimoRegistroLido parses this line instead of touching the file.
	 */
	private String ultimoRegistroLido = null;

	/**
	 * Id of the last requested record, compared with the next request to decide whether to rewind.
	 */
	private String idUltimoRegistroLido = null;

	public ArquivoDeEscrituracao(String caminhoArqEscrituracao) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
		super(caminhoArqEscrituracao);

		try {
			// Mode "r" opens the file read-only; pathArquivo is set only once the open succeeds,
			// and a FileNotFoundException becomes an ExcecaoArquivo naming the path.
			arq = new RandomAccessFile(this, "r");
			pathArquivo = caminhoArqEscrituracao;
		} catch (FileNotFoundException e) {
			throw FabricaExcecao.getExcecaoArquivo(
					String.format(MSG_ARQUIVO_NAO_ENCONTRADO.getMensagem(), caminhoArqEscrituracao), e);
		}
	}

	/**
	 * Reads only the last byte and accepts '\n' or '\r'. On an empty file, length() - 1 is -1, the
	 * seek throws IOException, and this becomes an ExcecaoArquivo. When it returns true, the
	 * pointer is rewound so the next read starts at the first line.
	 */
	public boolean finalDeUltimaLinhaOk() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
		try {
			arq.seek(arq.length() - 1);
			int ultimo = arq.read();
			if (ultimo == '\n' || ultimo == '\r') {
				arq.seek(0);
				return true;
			}
			return false;
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoArquivo(
					String.format(MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
		}
	}

	/**
	 * Le o proximo registro com o identificador informado, lancando excecao
	 * caso nao seja encontrado.
	 * 
	 * @param idRegistro
	 * @return a linha do registro encontrado
	 * @throws ExcecaoArquivo
	 * @throws ExcecaoEscrituracaoInvalida
	 */
	public String lerRegistroObrigatorio(String idRegistro) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
		try {
			// eh necessario se queremos nos capacitar a varrer o registro sem fazer uma cacheagem, o que seria
			// uma remocao da logica de streaming
			if (ultimoRegistroLido != null && idRegistro.compareTo(idUltimoRegistroLido) < 0) {
				arq.seek(0);
			}

			String registro;
			// Record 0000 must be exactly the next line; it is not searched for, so a non-matching
			// line gives null and the not-found exception.
			if (idRegistro.equals("0000")) {
				registro = arq.readLine();
				if (registro != null && !registro.startsWith("|0000|")) {
					registro = null;
				}
			} else {
				// Scans forward from the current pointer; the pipes in the prefix keep an id such
				// as "C10" from matching a "|C100|" line. RandomAccessFile.readLine turns each
				// byte into one char without charset decoding.
				do {
					registro = arq.readLine();
				} while (registro != null && !registro.startsWith("|" + idRegistro + "|"));
			}
			// Both fields are updated before the null check, so even a failed lookup replaces the
			// cached line and id.
			ultimoRegistroLido = registro;
			idUltimoRegistroLido = idRegistro;

			if (registro == null) {
				throw new ExcecaoEscrituracaoInvalida(String.format(
						MSG_REGISTRO_OBRIGATORIO_NAO_ENCONTRADO.getMensagem(), idRegistro));

			}

			return registro;
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoArquivo(
					String.format(MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
		}

	}

	/**
	 * Reads the record and then the named field from it; the two catch blocks rethrow the same
	 * exceptions unchanged.
	 */
	public String lerCampoObrigatorio(String nomeRegistro, String nomeCampo,
			DescritorEscrituracao descritor) throws
			ExcecaoEscrituracaoInvalida, ExcecaoArquivo {

		String regBuffer;
		try {
			regBuffer = this.lerRegistroObrigatorio(nomeRegistro);

			return getCampo(nomeCampo, regBuffer, descritor);
		} catch (ExcecaoArquivo e) {
			throw e;
		} catch (ExcecaoEscrituracaoInvalida e) {
			throw e;
		}

	}

	private String getCampo(String nomeCampo, String registro, DescritorEscrituracao descritor)
			throws ExcecaoEscrituracaoInvalida {
		// The -1 limit keeps empty fields, including trailing ones. Index 0 is the empty text
		// before the leading pipe and index 1 is the record id, so metadata entry i lives at
		// campos[i + 1]. In "|0000|017|0|", metadata entry 0 maps to "0000" and entry 2 maps to
		// "0".
		String[] campos = registro.split("\\|", -1);

		String nomeRegistro = campos[1];

		MetadadosRegistro metadataRegistro = descritor.getMetadadosRegistro(nomeRegistro);
		List<MetadadosCampo> listaCampos = metadataRegistro.getMetadadosCampos();

		for (int i = 0; i < listaCampos.size(); i++) {
			MetadadosCampo metadadosCampo = listaCampos.get(i);
			if (metadadosCampo.getId().equals(nomeCampo)) {
				// When the line has fewer fields than the metadata position, the loop goes on and
				// ends in the field-not-found exception.
				if (campos.length > (i + 1)) {
					return campos[i + 1];
				}
			}
		}

		throw new ExcecaoEscrituracaoInvalida(String.format(MSG_CAMPO_NAO_ENCONTRADO.getMensagem(), nomeCampo,
				nomeRegistro));
	}

	/**
	 * Parses only the cached line, so a lerRegistroObrigatorio call for the wanted record must
	 * come first.
	 */
	public String lerCampoObrigatorioDoUltimoRegistroLido(String nomeCampo, DescritorEscrituracao descritor)
			throws ExcecaoEscrituracaoInvalida {
		return getCampo(nomeCampo, ultimoRegistroLido, descritor);
	}

	public void fecharArquivo() throws ExcecaoArquivo {
		try {
			arq.close();
		} catch (IOException e) {
			throw new ExcecaoArquivo(String.format(MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
		}
	}

	/**
	 * Fills the caller's object using the descriptor in force on the file's end date.
	 */
	public EscrituracaoFiscal obterEscrituracao(EscrituracaoFiscal escrituracao) throws ExcecaoArquivo,
			ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
		Date data = obterDataFinalEscrituracao();
		EnumXmlDescritorEscrituracao xmlDescritorVigente = EnumXmlDescritorEscrituracao.get(data);
		// A null here means no descriptor covers that end date; the file is not closed on this
		// path.
		if (xmlDescritorVigente == null) {
			throw new ExcecaoEscrituracaoNaoSuportada(MSG_VERSAO_NAO_SUPORTADA.getMensagem());
		} else {
			return obterEscrituracao(xmlDescritorVigente.getIdDescritor(), xmlDescritorVigente.getVersaoVigente(),
					escrituracao);
		}
	}

	/**
	 * Same as the method above, but builds a new EscrituracaoFiscal.
	 */
	public EscrituracaoFiscal obterEscrituracao() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida,
			ExcecaoEscrituracaoNaoSuportada {
		Date data = obterDataFinalEscrituracao();
		EnumXmlDescritorEscrituracao xmlDescritorVigente = EnumXmlDescritorEscrituracao.get(data);
		if (xmlDescritorVigente == null) {
			throw new ExcecaoEscrituracaoNaoSuportada(MSG_VERSAO_NAO_SUPORTADA.getMensagem());
		} else {
			return obterEscrituracao(xmlDescritorVigente.getIdDescritor(), xmlDescritorVigente.getVersaoVigente());
		}
	}

	/**
	 * The field order here follows the layout of record 0000; every field after CNPJ comes from
	 * the line cached by the first read.
	 */
	public EscrituracaoFiscal obterEscrituracao(int identificadorDoDescritor, int versaoDescritor)
			throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida,
			ExcecaoEscrituracaoNaoSuportada {

		EscrituracaoFiscal escrituracao = new EscrituracaoFiscal();
		DescritorEscrituracao descritor = null;
		try {
			// Any RuntimeException from the descriptor lookup is not caught by the handlers below;
			// only the finally block runs.
			descritor = EnumXmlDescritorEscrituracao.get(identificadorDoDescritor).getDescritorPelaVersao(versaoDescritor);
			escrituracao.setLocalizacaoArquivo(pathArquivo);
			escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(identificadorDoDescritor));
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDescritor);
			escrituracao.setCpfCnpj(lerCampoObrigatorio("0000", "CNPJ", descritor));
			// An empty CNPJ field means the taxpayer is identified by CPF, which is taken from the
			// same 0000 line without moving the file pointer.
			if (escrituracao.getCpfCnpj().equals("")) {
				escrituracao.setCpfCnpj(lerCampoObrigatorioDoUltimoRegistroLido("CPF", descritor));
			}
			escrituracao.setAtoCotepe(escrituracao.getEnumXmlDescritorEscrituracao().getAtoCotepe());
			escrituracao.setNomeContribuinte(lerCampoObrigatorioDoUltimoRegistroLido("NOME", descritor));
			escrituracao.setIe(lerCampoObrigatorioDoUltimoRegistroLido("IE", descritor));
			escrituracao.setUf(lerCampoObrigatorioDoUltimoRegistroLido("UF", descritor));
			escrituracao.setCodigoMunicipio(lerCampoObrigatorioDoUltimoRegistroLido("COD_MUN", descritor));
			String dataStr = lerCampoObrigatorioDoUltimoRegistroLido("DT_INI", descritor);
			// Each date is checked as DDMMYYYY before conversion; a failure names the field and
			// record 0000 in the message.
			if (UtilData.validaDDMMYYYY(dataStr)) {
				escrituracao.setDataInicial(UtilData.converterDataSped2Date(dataStr));
			} else {
				throw new ExcecaoEscrituracaoInvalida(String.format(MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(),
						"DT_INI", "0000"));
			}

			dataStr = lerCampoObrigatorioDoUltimoRegistroLido("DT_FIN", descritor);
			if (UtilData.validaDDMMYYYY(dataStr)) {
				escrituracao.setDataFinal(UtilData.converterDataSped2Date(dataStr));
			} else {
				throw new ExcecaoEscrituracaoInvalida(String.format(MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(),
						"DT_FIN", "0000"));
			}

			// Integer.valueOf throws on non-numeric text, and any exception here, including one
			// from EnumFinalidade.get, is reported as invalid COD_FIN content.
			try {
				// Verifica Campo Finalidade
				EnumFinalidade finalidade = EnumFinalidade.get(Integer.valueOf(lerCampoObrigatorioDoUltimoRegistroLido("COD_FIN", descritor)));
				escrituracao.setFinalidade(finalidade);
			} catch (Exception e) {
				throw new ExcecaoEscrituracaoInvalida(
						String.format(MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "COD_FIN", "0000"));
			}

			// EnumPerfil.valueOf needs the field to match a constant name exactly; any other
			// value, including an empty field, is reported as invalid IND_PERFIL.
			try {
				// Verifica Campo perfil
				EnumPerfil perfil = EnumPerfil.valueOf(lerCampoObrigatorioDoUltimoRegistroLido("IND_PERFIL", descritor));

				escrituracao.setPerfil(perfil);
			} catch (Exception e) {
				throw new ExcecaoEscrituracaoInvalida(
						String.format(MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "IND_PERFIL", "0000"));
			}

		} catch (ExcecaoArquivo e) {
			// Rewraps file errors with the read-failure message and this file's path, keeping the
			// original as the cause.
			throw new ExcecaoArquivo(String.format(MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
		} catch (ExcecaoEscrituracaoInvalida e) {
			// The new exception joins the generic invalid-format text and the specific reason,
			// separated by a line break.
			throw new ExcecaoEscrituracaoInvalida(MSG_FORMATO_ARQ_INVALIDO.getMensagem() + "\n" + e.getMessage());
		} finally {
			// Runs on both success and failure, which is why the instance cannot be read again
			// after this call.
			fecharArquivo();
		}

		return escrituracao;
	}

	/**
	 * Duplicates the steps of the three-argument version but fills the caller's object, so any
	 * change to the field reading must be made in both.
	 */
	public EscrituracaoFiscal obterEscrituracao(int identificadorDoDescritor, int versaoDescritor,
			EscrituracaoFiscal escrituracao) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida,
			ExcecaoEscrituracaoNaoSuportada {
		DescritorEscrituracao descritor = null;
		try {
			descritor = EnumXmlDescritorEscrituracao.get(identificadorDoDescritor).getDescritorPelaVersao(versaoDescritor);
			escrituracao.setLocalizacaoArquivo(pathArquivo);
			escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(identificadorDoDescritor));
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDescritor);
			escrituracao.setCpfCnpj(lerCampoObrigatorio("0000", "CNPJ", descritor));
			if (escrituracao.getCpfCnpj().equals("")) {
				escrituracao.setCpfCnpj(lerCampoObrigatorioDoUltimoRegistroLido("CPF", descritor));
			}
			escrituracao.setAtoCotepe(escrituracao.getEnumXmlDescritorEscrituracao().getAtoCotepe());
			escrituracao.setNomeContribuinte(lerCampoObrigatorioDoUltimoRegistroLido("NOME", descritor));
			escrituracao.setIe(lerCampoObrigatorioDoUltimoRegistroLido("IE", descritor));
			escrituracao.setUf(lerCampoObrigatorioDoUltimoRegistroLido("UF", descritor));
			escrituracao.setCodigoMunicipio(lerCampoObrigatorioDoUltimoRegistroLido("COD_MUN", descritor));
			String dataStr = lerCampoObrigatorioDoUltimoRegistroLido("DT_INI", descritor);
			if (UtilData.validaDDMMYYYY(dataStr)) {
				escrituracao.setDataInicial(UtilData.converterDataSped2Date(dataStr));
			} else {
				throw new ExcecaoEscrituracaoInvalida(String.format(MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(),
						"DT_INI", "0000"));
			}

			dataStr = lerCampoObrigatorioDoUltimoRegistroLido("DT_FIN", descritor);
			if (UtilData.validaDDMMYYYY(dataStr)) {
				escrituracao.setDataFinal(UtilData.converterDataSped2Date(dataStr));
			} else {
				throw new ExcecaoEscrituracaoInvalida(String.format(MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(),
						"DT_FIN", "0000"));
			}

			try {
				// Verifica Campo Finalidade
				EnumFinalidade finalidade = EnumFinalidade.get(Integer.valueOf(lerCampoObrigatorioDoUltimoRegistroLido("COD_FIN", descritor)));
				escrituracao.setFinalidade(finalidade);
			} catch (Exception e) {
				throw new ExcecaoEscrituracaoInvalida(
						String.format(MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "COD_FIN", "0000"));
			}

			try {
				// Verifica Campo perfil
				EnumPerfil perfil = EnumPerfil.valueOf(lerCampoObrigatorioDoUltimoRegistroLido("IND_PERFIL", descritor));

				escrituracao.setPerfil(perfil);
			} catch (Exception e) {
				throw new ExcecaoEscrituracaoInvalida(
						String.format(MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "IND_PERFIL", "0000"));
			}

		} catch (ExcecaoArquivo e) {
			throw new ExcecaoArquivo(String.format(MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
		} catch (ExcecaoEscrituracaoInvalida e) {
			throw new ExcecaoEscrituracaoInvalida(MSG_FORMATO_ARQ_INVALIDO.getMensagem() + "\n" + e.getMessage());
		} finally {
			fecharArquivo();
		}

		return escrituracao;
	}

	public Date obterDataFinalEscrituracao() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
		String linha = null;
		try {
			// Rewinding before and after the read leaves the pointer at the first line, so the
			// following lerRegistroObrigatorio("0000") reads that same line again.
			arq.seek(0);
			linha = arq.readLine();
			arq.seek(0);
		} catch (IOException ioe) {
			throw new ExcecaoArquivo(String.format(MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), ioe);
		}

		// Only a first line starting with "|0000|" is accepted; a missing line, meaning an empty
		// file, gives the record-not-found error.
		if (linha != null && linha.startsWith("|0000|")) {
			// The 10-character minimum covers only the first fields. split without a limit drops
			// trailing empty fields, so a short line can lack index 5; it is then reported as an
			// invalid DT_FIN. In "|0000|017|0|01012020|31012020|..."
			// index 5 is the end date 31012020.
			if (linha.length() >= 10) {
				String[] vetorDeDados = linha.split("\\|");
				String dataFinal = vetorDeDados.length > 5 ? vetorDeDados[5] : null;
				if (dataFinal != null && UtilData.validaDDMMYYYY(dataFinal)) {
					return UtilData.converterDataSped2Date(dataFinal);
				} else {
					throw new ExcecaoEscrituracaoInvalida(String.format(MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(),
							"DT_FIN", "0000"));
				}
			} else {
				// A 0000 line shorter than 10 characters is reported as invalid COD_VER content,
				// not as a bad end date.
				throw new ExcecaoEscrituracaoInvalida(String.format(MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(),
						"COD_VER", "0000"));
			}
		} else {
			throw new ExcecaoEscrituracaoInvalida(String.format(MSG_REGISTRO_000_NAO_ENCONTRADO.getMensagem()));
		}
	}
}
