/*
 * Reads an escrituração line by line into Registro objects, with special handling for Y800 records
 * whose RTF content spans many lines. getProximoRegistroSemDispararObservadores fetches each line
 * and passes "|Y800|" lines to getMetaLinhaY800. That method writes the embedded content to a
 * numbered .rtf file and returns a short line holding the file path, with a SHA-1 hash when the
 * fifth field is empty. Other registers marked "multilinhas" are joined through getMultilinhas.
 * The shared fields offsetAIncrementar and linhasY800 carry consumed bytes and lines back to the
 * reader, and setNomeBanco must be called before the first Y800 is read.
 */
package br.gov.tordetra.sped.irpj.validador.leitorescrituracao;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class LeitorArquivoHierarquicoInputStreamECF extends LeitorArquivoHierarquicoInputStream {
	
	@Inject
	protected SessaoVep sessao;
	
	/**
	 * The start and end line numbers of the last Y800 are compared to decide whether its line is
	 * replaced by the file path.
	 */
	private long numeroLinhaInicioY800;
	private long numeroLinhaFimY800;
	/**
	 * Bytes consumed by the current record; reset on each read and grown by getMetaLinhaY800 for
	 * extra lines.
	 */
	private long offsetAIncrementar;
	private long linhasY800;
	/**
	 * Counts Y800 records read so far and names their files, so the first is 0.rtf and the second
	 * 1.rtf.
	 */
	private long qtdY800;
	private String nomePersistencia;
	/**
	 * True for layout ids below 3001: content starts at a fixed column 6 and the replacement
	 * line's header is "|Y800".
	 */
	private boolean rtfAntigo = false;
	/**
	 * False for layout ids below 9001; when true, content starts after the fifth pipe and any line
	 * ending in the end marker closes the record.
	 */
	private boolean y800Base64 = true;
	
	private boolean isAssinada = false;

	/**
	 * Set after a signed old-layout Y800 so the next read skips trailing lines that are not
	 * records.
	 */
	private boolean ignorarLinhasNaoRegistroPosFimRtfAssinado;
	
	private boolean haLinhaIgnoradas;

	public void setNomeBanco(String nomePersistencia) {
		this.nomePersistencia = nomePersistencia;
	}
	
	public LeitorArquivoHierarquicoInputStreamECF(InputStream is,
			DescritorEscrituracao descritorEscrituracao, long quantidadeBytes, boolean isAssinada) throws ExcecaoLeitorEscrituracao {
		super(is, descritorEscrituracao, quantidadeBytes);
		this.isAssinada = isAssinada;
		ignorarLinhasNaoRegistroPosFimRtfAssinado = false;
		haLinhaIgnoradas = false;
		// Integer.parseInt throws NumberFormatException if the descriptor id is not numeric.
		if (Integer.parseInt(descritorEscrituracao.getId()) < 3001) {
			rtfAntigo = true;
		}
		qtdY800 = 0L;
		if (Integer.parseInt(descritorEscrituracao.getId()) < 9001) {
			y800Base64 = false;
		}
	}
	
	public LeitorArquivoHierarquicoInputStreamECF(InputStream is, DescritorEscrituracao descritorEscrituracao,
			boolean isAssinada) throws ExcecaoLeitorEscrituracao {
		super(is, descritorEscrituracao);
		this.isAssinada = isAssinada;
		ignorarLinhasNaoRegistroPosFimRtfAssinado = false;
		haLinhaIgnoradas = false;
		if (Integer.parseInt(descritorEscrituracao.getId()) < 3001) {
			rtfAntigo = true;
		}
		qtdY800 = 0L;
		if (Integer.parseInt(descritorEscrituracao.getId()) < 9001) {
			y800Base64 = false;
		}
	}
	
	/**
	 * Retorna o proximo registro.
	 */
	@Override
	public Registro getProximoRegistroSemDispararObservadores()
			throws ExcecaoLeitorEscrituracao {
		setRegistroAnterior(getRegistroAtual());
				
		try {
			// obtem a proxima linha 
			String linhaLida = getLinha();

			// inicializa informacoes para auxiliar na criacao de indices
			offsetAIncrementar = 0;
			linhasY800 = 0;
			
			if (linhaLida != null) {
				// The +2 counts a two-character line terminator that is not part of the line read.
				offsetAIncrementar = linhaLida.length() + 2;
				
				// RTF Assinado, dar tratamento nas proximas linhas
				if (ignorarLinhasNaoRegistroPosFimRtfAssinado) {
					// Lines that are not records are skipped until a record or a new Y800 appears;
					// haLinhaIgnoradas then reports that lines were dropped.
					Registro registro = converteLinhaLidaEmRegistro(linhaLida);
					// If input runs out while skipping, getLinha yields null and the skipping
					// stops there: the end of the file is returned.
					while (linhaLida != null && !registro.isRegistro() && !linhaLida.startsWith("|Y800|")) {
						linhaLida = getLinha();
						registro = converteLinhaLidaEmRegistro(linhaLida);
						haLinhaIgnoradas = true;
					}
					ignorarLinhasNaoRegistroPosFimRtfAssinado = false;
				}
				
				if (linhaLida != null && linhaLida.startsWith("|Y800|")) {			
					// linhasY800 is 1 when getMetaLinhaY800 starts, which is how it recognises the
					// first line whose header must be stripped.
					linhasY800++;
					linhaLida = getMetaLinhaY800(linhaLida);
					qtdY800++;
				} else {
					if (linhaLida != null && getRegistroAtual() != null) {
						// tratamento para registros com a propriedade "multilinhas"
						String idRegistro = linhaLida.substring(1,5);
						MetadadosRegistro metadadosRegistro = getDescritorEscrituracao().getMetadadosRegistro(idRegistro);
						Map<String, String[]> outros = metadadosRegistro.getOutros();					
						if (outros != null && outros.size() > 0) {
							String[] multilinhas = outros.get("multilinhas");
							if (multilinhas != null) {
								linhaLida = getMultilinhas(metadadosRegistro.getId(), linhaLida);
							}
						}
					}
				}
			}
			
			// inicializa dados do registro 
			setRegistroAtual(converteLinhaLidaEmRegistro(linhaLida));
			// Offset and line number advance past every line consumed, including extra Y800 lines
			// counted in linhasY800.
			setOffsetRegistro(getOffsetRegistro() + offsetAIncrementar);
			getRegistroAtual().setNumeroLinhaArquivo(getNumeroLinhaArquivo());
			setNumeroLinhaArquivo(getNumeroLinhaArquivo() + 1 + linhasY800);
		} catch (Exception e) {
			// Any failure, including file writing in getMetaLinhaY800, reaches callers as
			// ExcecaoLeitorEscrituracao.
			throw new ExcecaoLeitorEscrituracao("Erro ao ler o arquivo ", e);
		}
		
		return getRegistroAtual();
	}
	
	
	/**
	 * Grava o conteudo RTF do registro Y800 em arquivo e retorna a linha que o representa
	 * @param linhaLida
	 * @return retorna a linha 
	 * @throws ExcecaoLeitorEscrituracao
	 */
	protected String getMetaLinhaY800(String linhaLida) throws ExcecaoLeitorEscrituracao {
		int ini = 0, fim = 0;
		String cabecalho = "";
		if (rtfAntigo) {
			cabecalho = "|Y800";
		}
		// The path is relative to the working directory, e.g. base "x" and the second Y800 give
		// "mysql/data/x/1.rtf".
		String caminho = "mysql/data/" + nomePersistencia + "/" + qtdY800 + ".rtf";
		File file = new File(caminho);
		boolean validarTipoZero = true;
		try (FileOutputStream fop = new FileOutputStream(file)){
			if (!file.exists()) {
				file.createNewFile();
			}
			numeroLinhaInicioY800 = getNumeroLinhaArquivo();
			
			// CR LF is appended so every end-marker test can match "|Y800FIM|\r\n" on the same
			// form of line.
			linhaLida = linhaLida + (char) 13;
			linhaLida = linhaLida + (char) 10;

			// VALIDAR_TIPO_0 defaults to true; when false, the kept header always extends to just
			// after the fifth pipe.
			Object objetoNaSessao = sessao.getObjetoNaSessao("VALIDAR_TIPO_0");
	    	if (objetoNaSessao != null) {
	    	    validarTipoZero = (Boolean) objetoNaSessao;
	    	}
	    	// In the new non-Base64 layout, content ends at "}|Y800FIM|" unless the brace is
	    	// escaped as "\}", or at a bare marker line. In the old signed layout and in Base64,
	    	// any line ending in the marker ends it.
	    	while (
	    		!isFimDaEscrituracao() && linhaLida != null && (
	    			(!y800Base64 && !(rtfAntigo && isAssinada) && (!linhaLida.endsWith("}|Y800FIM|\r\n") ||
		    			linhaLida.endsWith("\\}|Y800FIM|\r\n")) && !linhaLida.equals("|Y800FIM|\r\n")) ||
	    			(rtfAntigo && isAssinada && !linhaLida.endsWith("|Y800FIM|\r\n")) ||
	    			(y800Base64 && !linhaLida.endsWith("|Y800FIM|\r\n"))
	    		)
	    	) {
				// The first line's length is already in offsetAIncrementar; later lines carry
				// their appended CR LF, so their length includes the terminator.
				if (linhaLida != null && linhasY800 > 1) {
					offsetAIncrementar += linhaLida.length();
				}
				ini = 0;
				// Only the first line has a header to strip: 6 characters in the old layout,
				// otherwise up to "{\rtf" or just past the fifth pipe.
				if (linhasY800 == 1) {
					if (rtfAntigo) {
						ini = 6;
					} else {
						ini = y800Base64 ? 
							(org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "|", 5)+1) : 
							org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "{\\rtf", 1);
						if (ini == -1) {
							ini = org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "|", 5)+1;
						}
						if (ini > linhaLida.length()) {
							return linhaLida;
						}
						/** Feito para tratamento do tipo zero */
						int finCabecalho = ini;
						if (!validarTipoZero) {
							finCabecalho = org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "|", 5)+1;
						}
						cabecalho = linhaLida.substring(0, finCabecalho);
					}
				}
				byte[] contentInBytes = linhaLida.substring(ini).getBytes();
				fop.write(contentInBytes);
				linhaLida = getLinha();
				linhaLida = linhaLida + (char) 13;
				linhaLida = linhaLida + (char) 10;
				linhasY800++;
			}
			// Signed old-layout files may have non-record lines after the marker; the flag makes
			// the next read skip them.
			if (rtfAntigo && isAssinada) {
				ignorarLinhasNaoRegistroPosFimRtfAssinado = true;
			}
			if (linhaLida != null && linhaLida.endsWith("|Y800FIM|\r\n")) {
				// Subtracting 11 drops "|Y800FIM|" (9 characters) plus the appended CR LF from the
				// content written.
				fim = linhaLida.length()-11;
				if (linhasY800 > 1) {
					offsetAIncrementar += linhaLida.length();
				}
				ini = 0;
				if (linhasY800 == 1) {
					if (rtfAntigo) {
						ini = 6;
					} else {
						ini = y800Base64 ? 
							(org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "|", 5)+1) : 
							org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "{\\rtf", 1);
						if (ini == -1) {
							ini = org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "|", 5)+1;	
						}
						if (ini > fim) {
							return linhaLida;
						}
						/** Feito para tratamento do tipo zero */
						int finCabecalho = ini;
						if (!validarTipoZero) {
							finCabecalho = org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "|", 5)+1;
						}
						cabecalho = linhaLida.substring(0, finCabecalho);
					}
				}
				byte[] contentInBytes = linhaLida.substring(ini, fim).getBytes();
				fop.write(contentInBytes);
				numeroLinhaFimY800 = getNumeroLinhaArquivo() + linhasY800;
			} else {
				// Input ended before the marker, so a placeholder line is returned without the
				// file path.
				return cabecalho + "|Conteúdo do arquivo RTF"; 
			}
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao gravar arquivo rtf.", e);
		}
		if (numeroLinhaInicioY800 != numeroLinhaFimY800) {
			linhaLida = cabecalho + caminho + "|Y800FIM|";
		} else if (numeroLinhaInicioY800 == numeroLinhaFimY800 && linhaLida.length() > 15) {
			linhaLida = cabecalho + caminho + "|Y800FIM|";
		}
		// When the fifth pipe directly follows the fourth, the file's SHA-1 hash fills that empty
		// field, e.g. in "|Y800|a|b||..." it goes between the pipes at indexes 9 and 10.
		if (!rtfAntigo && org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "|", 5) ==
				org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "|", 4) + 1 ) {
			linhaLida = new StringBuilder(linhaLida)
					.insert(org.apache.commons.lang3.StringUtils.ordinalIndexOf(linhaLida, "|", 4) + 1, UtilitarioHash.geraHashSHA1(file))
					.toString();
		}
		return linhaLida;
	}

	/**
	 * Once set, this stays true for the rest of the read; nothing resets it.
	 */
	public boolean getHaLinhasIgnoradas() {
		return haLinhaIgnoradas;
	}

}
