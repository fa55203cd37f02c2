/*
 * Streams an escrituração as the bytes of a delivery file, one CRLF-terminated, ISO-8859-1 line at
 * a time. The base stream calls getProximoRegistro to refill bufferBytesDisponiveis. Each call
 * either reads the next record and converts it to a line, or, while a Y800 record is current,
 * returns the next slice of the RTF file that record references, through lePedacoRtf. The fields
 * registro, file, is, tamanhoRtf and offsetRtf keep that RTF position between calls, so no new
 * record is read until the Y800 end line is produced. The constructor can first write totalizer
 * records into persistence.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoExportarArquivo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.exportar.InputStreamGeradorArquivo;
import br.gov.tordetra.vepxml.nucleo.util.UtilLeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;

public class InputStreamGeradorArquivoComTotalizadorContabil extends InputStreamGeradorArquivo {
   
   /**
    * Kept between calls, so one Y800 record stays current across all of its RTF slices.
    */
   protected Registro registro;
   
   /**
    * Null means no RTF file is open; it is cleared after a Y800 end line, so the next Y800 opens
    * its own file.
    */
   protected File file;

   protected InputStream is;

   protected boolean isY800;

   protected long tamanhoRtf;

   protected int offsetRtf;

   private static final int TAM_BUFFER_RTF = 1024;

   /**
    * Set for descriptors with an id below 3001, which use the older Y800 layout: no TIPO_DOC,
    * DESC_RTF or HASH_RTF columns and no hash check.
    */
   private boolean rtfAntigo = false;

   public InputStreamGeradorArquivoComTotalizadorContabil(ILeitorEscrituracao leitorEscrituracao, Escrituracao escrituracao, IPersistencia persistencia, boolean gerarTotalizadores, String idCampoIndicadorMovimento) throws ExcecaoAcessoPersistencia {
      super(leitorEscrituracao);
      if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() < 3001) {
         rtfAntigo = true;
      }
      isY800 = false;
      registro = null;
      // Totalizers are written to persistence before streaming, so the record count is recomputed
      // afterwards and handed to the default reader, so its count includes them.
      if (gerarTotalizadores) {
         ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ c = new ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ(escrituracao.getDescritor(), persistencia, null, idCampoIndicadorMovimento);
         c.setEscrituracao(escrituracao);
         c.gerarRegistros();
         setQtdRegistros(LeitorEscrituracaoDaPersistenciaDefault.calcularQuantidadeRegistrosEscrituracao(escrituracao.getDescritor(), persistencia));
         if (leitorEscrituracao instanceof LeitorEscrituracaoDaPersistenciaDefault) {
            ((LeitorEscrituracaoDaPersistenciaDefault) leitorEscrituracao).setQtdRegistrosEscrituracao(getQtdRegistros());
         }
      }


   }

   @Override
   protected void getProximoRegistro() {
      try {
         if (terminou) {
            return;
         }
         // In Y800 mode no record is read; the same registro feeds each RTF slice.
         if (!isY800) {
            registro = leitorEscrituracao.getProximoRegistro();
            qtdRegistrosLidos++;
         }
         if (registro.getMetadadosRegistro().getId().equals("Y800")) {
            isY800 = true;
         }
         byte[] linha = null;

         String str = null;
         if (isY800) {
            str = lePedacoRtf(registro);
            // Both end lines leave Y800 mode and drop the file, so the next call reads a new
            // record.
            if (str.equals("|Y800FIM|\r\n") || str.equals("|Y800|||||Y800FIM|\r\n")) {
               isY800 = false;
               file = null;
            }
         } else {
            // Fields beyond the metadata count are removed from the end backwards, so the indexes
            // still to be removed do not shift; e.g. 7 fields with 5 in metadata removes index 6,
            // then 5.
            if (registro.getMetadadosRegistro().getId().equals("9100") && registro.getCampos().size() > registro.getMetadadosRegistro().getMetadadosCampos().size()) {
               int iniExtra = registro.getMetadadosRegistro().getMetadadosCampos().size();
               int finExtra = registro.getCampos().size();
               for (int i = finExtra - 1; i >= iniExtra; i--) {
                  registro.getCampos().remove(i);
               }
            }
            str = UtilLeitorEscrituracao.converterRegistroEmLinhaDeArquivo(registro) + "\r\n";
         }
         linha = str.getBytes("ISO-8859-1");
         // The buffer only grows, to fit the longest line so far.
         if (bufferBytesDisponiveis.length < linha.length) {
            bufferBytesDisponiveis = new byte[linha.length];
         }

         // terminou is set after the last line is prepared, so that line is still delivered and
         // the next call returns at once.
         if (leitorEscrituracao.isFimDaEscrituracao()) {
            terminou = true;
         }
         qtdBytesDisponiveis = linha.length;
         inicioBytesDisponiveis = 0;
         System.arraycopy(linha, 0, bufferBytesDisponiveis, 0, linha.length);
      } catch (ExcecaoArquivo e){
         throw e;
      } catch (ExcecaoRegistroCorrompido e){
         throw e;
      } catch (Exception e) {
         throw new ExcecaoExportarArquivo("Erro ao gerar linha do arquivo", e);
      }
   }

   /**
    * Returns the next piece of a Y800 record's output: the header with the first chunk of up to
    * 1024 bytes, then further chunks, then the end line. E.g. a 2500-byte file gives header plus
    * 1024, then 1024, then 452, then |Y800FIM|, over four calls.
    */
   private String lePedacoRtf(Registro registro) {

      // A path outside mysql/data yields one empty Y800 line that already matches an end marker,
      // so Y800 mode ends after a single call.
      String caminho = registro.getCampo("ARQ_RTF").getValor();
      //se o path do arquivo nao for dentro do mysql/data, significa que o RTF nunca foi inserido.
      //Entao retorna o registro sem informacoes.
      if (!Paths.get(caminho).toString().contains(Paths.get("mysql/data/").toString())) {
         if (rtfAntigo) {
            return "|Y800FIM|\r\n";
         }
         return "|Y800|||||Y800FIM|\r\n";
      }

      String str = "";
      try {
         byte[] bytes = new byte[TAM_BUFFER_RTF];
         if (file == null) {
            file = new File(caminho);
            is = new FileInputStream(file);
            tamanhoRtf = file.length();

            // The hash is checked before the zero-size test; legacy files skip it.
            if (!rtfAntigo){  //Verifica o hash digest do Arquivo
               String hash = UtilitarioHash.geraHashSHA1(file);
               if(!hash.equals(registro.getCampo("HASH_RTF").getValor())){
                  throw new ExcecaoArquivo("Operação cancelada.\nHash do arquivo "+file.getName()+" referenciado pelo registro Y800 foi alterado. Exclua o registro e inclua o arquivo novamente.");
               }
            }

            if (0 == tamanhoRtf) {
               throw new ExcecaoArquivo("Operação cancelada.\nArquivo " + file.getName() + " referente ao registro Y800 possui tamanho 0.");
            }

            offsetRtf = 0;
            // The header has no line break, so the first RTF bytes follow it on the same line.
            str = "|Y800|";
            if (!rtfAntigo) {
               str += registro.getCampo("TIPO_DOC").getValor() + "|";
               str += registro.getCampo("DESC_RTF").getValor() + "|";
               str += registro.getCampo("HASH_RTF").getValor() + "|";
            }
         }
         if (offsetRtf < tamanhoRtf) {
            int numBytesLidos = is.read(bytes, 0, TAM_BUFFER_RTF);
            offsetRtf += numBytesLidos;
            // ISO-8859-1 decodes each byte to one character, so the later re-encoding restores the
            // same bytes.
            str += new String(bytes, 0, numBytesLidos, "ISO-8859-1");
            return str;
         } else {
            is.close();
            // This line matches an end marker in getProximoRegistro, which ends Y800 mode.
            return "|Y800FIM|\r\n";
         }
      } catch (FileNotFoundException e) {
         if (is != null) {
            try {
               is.close();
            } catch (IOException ex) {
            }
         }
         // file is assigned before the stream is opened, so its name is available here.
         throw new ExcecaoArquivo("Operação cancelada.\nArquivo " + file.getName() + " referente ao registro Y800 não encontrado.", e);
      } catch (IOException e) {
         if (is != null) {
            try {
               is.close();
            } catch (IOException ex) {
            }
         }
         throw new ExcecaoArquivo("Operação cancelada.\nOcorreu algum problema na leitura do arquivo " + file.getName() + " referente ao registro Y800.", e);
      }
   }

}
