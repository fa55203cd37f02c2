/*
 * Splits a byte stream into lines, hashing every byte read, and turns each line into a Registro
 * while tracking byte offset and file line number. A J800 record whose RTF content may span many
 * lines is written out to its own file, and the reader gets back a short J800 line holding that
 * file's path instead. getProximoRegistroSemDispararObservadores resets offsetAIncrementar and
 * linhasJ800 for each record, and getMetaLinhaJ800 grows them as it reads extra lines.
 * setNomeBanco must be called before any J800 with content is read, because nomePersistencia forms
 * the directory of the RTF file.
 */
package br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

/**
 * Leitor de escrituração contábil com tratamento específico para o registro J800.
 */
public class LeitorArquivoHierarquicoInputStreamContabil extends LeitorArquivoHierarquicoInputStream implements
    AutoCloseable {

  /**
   * Put back after each line in getMetaLinhaJ800 because getLinha strips line breaks; its two
   * characters match the +2 added to each record's offset.
   */
  protected static final String CR_LF = "\r\n";

  protected static final String TAG_J800FIM = "|J800FIM|";

  protected static final String TAG_J800 = "|J800|";

  /**
   * Bytes the record offset moves forward after the current record, including every extra line a
   * J800 takes up.
   */
  protected long offsetAIncrementar;

  /**
   * Physical lines used by the current J800, or 0 for any other record; sets how far the line
   * number moves forward.
   */
  protected long linhasJ800;

  /**
   * Count of J800 records seen so far, used as the RTF file name; it goes up after
   * getMetaLinhaJ800 returns, so the first file is 0.rtf, and empty J800 records also count.
   */
  protected long qtdJ800;

  // nome do banco
  protected String nomePersistencia;

  // indica que foi lido um registro J800 sem conteúdo RTF
  private boolean ignorarJ800 = false;

  protected boolean isAssinada = false;

  /**
   * Set when a CR has been read but not yet handled; it lasts across buffer refills and getLinha
   * calls.
   */
  private boolean achouCr = false;

  @Override
  public long getLinhasIgnoradas() {
    return 0;
  }

  public boolean isIgnorarJ800() {
    return ignorarJ800;
  }

  public void setNomeBanco(String nomePersistencia) {
    this.nomePersistencia = nomePersistencia;
  }

  public LeitorArquivoHierarquicoInputStreamContabil(InputStream is,
      DescritorEscrituracao descritorEscrituracao,
      long quantidadeBytes, boolean isAssinada)
      throws ExcecaoLeitorEscrituracao {
    super(is, descritorEscrituracao, quantidadeBytes);
    qtdJ800 = 0;
    this.isAssinada = isAssinada;
  }

  public LeitorArquivoHierarquicoInputStreamContabil(InputStream is,
      DescritorEscrituracao descritorEscrituracao, boolean isAssinada)
      throws ExcecaoLeitorEscrituracao {
    super(is, descritorEscrituracao);
    qtdJ800 = 0;
    this.isAssinada = isAssinada;
  }

  @Override
  public Registro getProximoRegistroSemDispararObservadores()
      throws ExcecaoLeitorEscrituracao,
      ExcecaoProcessoCanceladoOuFechado {

    // The current record becomes the previous one before reading, so it is kept even if reading
    // fails.
    setRegistroAnterior(getRegistroAtual());
    try {
      String linhaLida = getLinha();

      offsetAIncrementar = 0;

      linhasJ800 = 0;
      if (linhaLida != null) {
        // The +2 counts the line break that getLinha removed.
        offsetAIncrementar = linhaLida.length() + 2;
        // verifica se trata de um registro J800, cujo campo ARQ_RTF contém o conteúdo de um arquivo RTF
        if (linhaLida.startsWith(TAG_J800)) {
          linhasJ800++;
          // A J800 that is exactly "|J800||J800FIM|" (any case) has no RTF content; it is flagged
          // and kept as read.
          if (!linhaLida.equalsIgnoreCase(TAG_J800 + TAG_J800FIM)) {
            // substitui a linha do arquivo RTF, e corrige o tamanho a ser avançado
            linhaLida = getMetaLinhaJ800(linhaLida);
          }
          else {
            this.ignorarJ800 = true;
          }
          qtdJ800++;
        }
      }

      setRegistroAtual(converteLinhaLidaEmRegistro(linhaLida));

      setOffsetRegistro(getOffsetRegistro() + offsetAIncrementar);
      // The record gets the line number it starts on, and the counter then moves past all of its
      // lines, for example 3 for a J800 spread over three lines.
      getRegistroAtual().setNumeroLinhaArquivo(getNumeroLinhaArquivo());
      setNumeroLinhaArquivo(getNumeroLinhaArquivo() + (linhasJ800 > 0 ? linhasJ800 : 1));

    } catch (ExcecaoProcessoCanceladoOuFechado e1) {
      throw new ExcecaoProcessoCanceladoOuFechado(e1.getMessage());
    } catch (Exception e) {
      throw new ExcecaoLeitorEscrituracao("Erro ao ler o arquivo ", e);
    }
    return getRegistroAtual();
  }

  /**
   * Grava em arquivo o conteúdo RTF de um registro J800, que pode ocupar uma ou várias linhas,
   * e devolve a linha do registro apontando para o arquivo gerado.
   */
  protected String getMetaLinhaJ800(String linhaLida) throws ExcecaoLeitorEscrituracao,
      ExcecaoProcessoCanceladoOuFechado {

    FileOutputStream fop = null;
    File file = null;

    long numeroLinhaFimJ800 = 0;

    try {
      // Relative to the working directory, for example mysql/data/<nomePersistencia>/0.rtf for the
      // first J800.
      String caminho = "mysql/data/" + nomePersistencia + "/" + qtdJ800 + ".rtf";

      file = new File(caminho);
      fop = new FileOutputStream(file);
      if (!file.exists()) {
        file.createNewFile();
      }

      long numeroLinhaInicioJ800 = this.getNumeroLinhaArquivo();

      final int offset = CR_LF.length();

      linhaLida = linhaLida + CR_LF;
      // Reading continues until the escrituração ends, or a line ends with "}|J800FIM|" that is
      // not escaped as "\}", or the line is only "|J800FIM|"; for signed files, any line ending in
      // "|J800FIM|" also stops it.
      while (!isFimDaEscrituracao() && linhaLida != null
          && (!linhaLida.endsWith("}" + TAG_J800FIM + CR_LF) || linhaLida.endsWith("\\}" + TAG_J800FIM + CR_LF))
          && !linhaLida.equals(TAG_J800FIM + CR_LF)
          && !(isAssinada && linhaLida.endsWith(TAG_J800FIM + CR_LF))) {

        if (linhaLida != null && linhasJ800 > 1) {
          offsetAIncrementar += linhaLida.length();
        }

        // adiciona o conteudo do arquivo lido ignorando os itens do registro J800
        int ini = 0;
        // Only the first line holds the J800 fields that come before ARQ_RTF, so only it is cut at
        // the field offset.
        if (linhasJ800 == 1)
          ini = encontraOffsetArq(linhaLida, getDescritorEscrituracao().getMetadadosRegistro("J800"));

        byte[] contentInBytes = linhaLida.substring(ini).getBytes();
        fop.write(contentInBytes);

        // The line break is put back so the RTF keeps its original line layout.
        linhaLida = getLinha() + CR_LF;
        linhasJ800++;

      }

      if (linhaLida != null && linhaLida.endsWith(TAG_J800FIM + CR_LF)) {
        if (linhasJ800 > 1) {
          offsetAIncrementar += linhaLida.length();
        }
        // Cuts off the closing tag and line break: for "abc}|J800FIM|\r\n" (15 chars), fin is 15 -
        // 11 = 4, giving "abc}".
        int fin = linhaLida.length() - (TAG_J800FIM + CR_LF).length();

        // adiciona o conteudo do arquivo lido ignorando os itens do registro J800
        int ini = 0;
        if (linhasJ800 == 1) {
          ini = encontraOffsetArq(linhaLida, getDescritorEscrituracao().getMetadadosRegistro("J800"));
          // If the offset lies past the end of the line, the line is returned as read, CR LF
          // included, and nothing more is written.
          if (ini > linhaLida.length()) {
            return linhaLida;
          }
        }

        byte[] contentInBytes = linhaLida.substring(ini, fin).getBytes();
        fop.write(contentInBytes);

        numeroLinhaFimJ800 = this.getNumeroLinhaArquivo() + linhasJ800;

        if (!(numeroLinhaInicioJ800 == numeroLinhaFimJ800)) {
          // The record's text is replaced by a pointer line, "|J800|" + path + "|J800FIM|".
          linhaLida = TAG_J800 + caminho + TAG_J800FIM;
        }
        else if (linhaLida.length() > 15) {
          linhaLida = TAG_J800 + caminho + TAG_J800FIM;
        }

      }
      else {
        // No closing tag was found before the input ended, so a fixed placeholder is returned
        // instead of a path.
        linhaLida = TAG_J800 + "Conteúdo do arquivo RTF";
      }
    } catch (IOException e) {
      throw new ExcecaoLeitorEscrituracao("Erro ao gravar arquivo rtf", e);
    } finally {

      // Flushing and marking the file read-only happen even when writing failed; close sits in its
      // own finally block so it still runs if flush throws.
      try {
        if (fop != null) {
          fop.flush();
          file.setReadOnly();
        }
      } catch (IOException e1) {
        TratadorExcecao.getSingleton().tratarExcecao(e1);
      } finally {
        if (fop != null) {
          try {
            fop.close();
          } catch (IOException e1) {
            LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
          }
        }
      }
    }
    return linhaLida;
  }

  /**
   * Returns the index just after the pipe that opens ARQ_RTF: with position 3 on "|J800|x|rtf",
   * the third pipe is at 7, giving 8.
   */
  protected int encontraOffsetArq(String linha, MetadadosRegistro mr) throws ExcecaoProcessoCanceladoOuFechado {
    String[] split = linha.split("[|]");

    int cnt = split.length - 1;

    int numCampos = mr.getMetadadosCampos().size();

    int posicao = mr.getMetadadosCampo("ARQ_RTF").getPosicao();
    int posLinha = StringUtils.ordinalIndexOf(linha, "|", posicao) + 1;

    // Unsigned files must have the number of fields the layout defines, counted with or without
    // the FIM tag, or import is stopped.
    if (!isAssinada) {
      if ((cnt - 1 > numCampos && linha.contains("FIM|")) || (cnt > numCampos - 1 && !linha.contains("FIM|"))) {
        throw new ExcecaoProcessoCanceladoOuFechado("O registro " + mr.getId() + " não possui todos os campos definidos no Leiaute.\nNão será possí\u00advel importar a escrituração sem as devidas correções.");
      }
    }
    posLinha = (posLinha < 0 ? 0 : posLinha);
    return posLinha;
  }

  /**
   * Reads bytes into the shared buffer and returns one line without its LF; a CR is dropped before
   * LF, and a lone CR is kept in unsigned files but dropped in signed ones.
   */
  @Override
  public String getLinha() throws ExcecaoLeitorEscrituracao {
    try {
      linhaBuffer.Zerar();
      while (true) {
        if (bytesDisponiveis == 0) {
          inicioDisponivel = 0;
          if (leituraParcial) {
            // In partial reading, once the byte quota is used up the stream counts as finished.
            if (quantidadeBytes == 0) {
              terminaLerInputStream();
              return null;
            }

            // Each read asks for no more than the remaining quota, so bytes past it are neither
            // used nor hashed.
            if (quantidadeBytes > buffer.length) {
              bytesDisponiveis = leitorArquivo.read(buffer);
            }
            else {
              bytesDisponiveis = leitorArquivo.read(buffer, 0, (int) quantidadeBytes);
            }

            if (bytesDisponiveis > 0) {
              hash.atualizar(buffer, 0, bytesDisponiveis);
              quantidadeBytes -= bytesDisponiveis;
            }
          }
          else {
            bytesDisponiveis = leitorArquivo.read(buffer);
            if (bytesDisponiveis > 0) {
              hash.atualizar(buffer, 0, bytesDisponiveis);

            }
          }

        }

        // At end of stream, an unfinished last line is still returned; the next call finds the
        // count still negative and returns null.
        if (bytesDisponiveis < 0) {
          terminouLeitura = true;
          if (linhaBuffer.length() > 0) {
            return linhaBuffer.toString();
          }
          terminaLerInputStream();
          return null;
        }

        if (buffer[inicioDisponivel] == 10) {
          achouCr = false;
          bytesDisponiveis--;
          inicioDisponivel++;
          if (linhaBuffer.length() > 0) {
            return linhaBuffer.toString();
          }
          if (bytesDisponiveis > 0) {
            return "";
          }
          continue;

        }

        if ((char) buffer[inicioDisponivel] != 13) {
          // A CR followed by something other than LF is restored as byte 13 before the current
          // byte, but only in unsigned files.
          if (achouCr && !isAssinada) {
            linhaBuffer.append((byte) 13);
            achouCr = false;
          }
          linhaBuffer.append(buffer[inicioDisponivel]);
        }
        else {
          achouCr = true;
        }

        bytesDisponiveis--;
        inicioDisponivel++;
      }
    } catch (IOException e) {
      throw new ExcecaoLeitorEscrituracao("Erro ao ler a linha do arquivo.", e);
    }
  }

  @Override
  public void close() throws ExcecaoLeitorEscrituracao {
    fechar();
  }
}
