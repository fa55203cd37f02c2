/*
 * Reads a bookkeeping file one line at a time and turns each line into a Registro, extending the
 * parent reader so that J800 and J801 records, whose RTF body may span many physical lines, are
 * copied out to files on disk. getProximoRegistroSemDispararObservadores drives the flow. It skips
 * unwanted lines and hands a J800 or J801 line to getMetaLinhaJ800 or getMetaLinhaJ801, which keep
 * reading until the closing tag and return a short line holding the file path. It then converts
 * that line, advances the byte offset and line number, and fills in a SHA-1 hash of the written
 * file. The extract methods share state with the caller through the per-record line counters,
 * offsetAIncrementar, and a flag that makes the next read skip non-record lines after a signed or
 * backup RTF ends.
 */
package br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

public class LeitorArquivoHierarquicoInputStreamJ801Contabil extends LeitorArquivoHierarquicoInputStreamContabil {

    protected static final String ABRE_CHAVE_COM_ESCAPE = "\\{";
    protected static final String FECHA_CHAVE_COM_ESCAPE = "\\}";
    /**
     * Closing and opening tags of a J801 record; a J801 body ends on a physical line that ends
     * with TAG_J801FIM.
     */
    protected static final String TAG_J801FIM = "|J801FIM|";
    protected static final String TAG_J801 = "|J801|";
    private static final String ERRO_AO_GRAVAR_ARQUIVO_RTF = "Erro ao gravar arquivo rtf";
    /**
     * Physical lines used by the J801 being read; reset to 0 for each record and used to advance
     * the line number and offset.
     */
    private long linhasJ801;
    /**
     * Count of J801 records seen; its value before the increment names the file, so the first J801
     * goes to a0.rtf and the second to a1.rtf.
     */
    protected long qtdJ801;
    /**
     * True when the descriptor's J800 has fewer than 6 fields; J800 extraction is then left to the
     * parent class.
     */
    protected boolean isJ800Antigo;
    /**
     * Running total that is never reset, covering skipped C-block lines and skipped non-record
     * lines; it is published to the session on every read.
     */
    private long linhasIgnoradas = 0;
    private SessaoVep sessao;
    protected boolean leiuateTemBlocoC;
    protected boolean isCopiaSeguranca;
    /**
     * Set by the extractors when a signed or backup RTF closes; the next read then skips lines
     * that do not parse as records until a record or a J800/J801 line appears.
     */
    protected boolean ignorarLinhasNaoRegistroPosFimRtfAssinadoCopSeg;
    /**
     * Chooses the J800 end test: true for descriptor ids 9004 and above, where any line ending in
     * |J800FIM| closes the record.
     */
    private boolean j880Base64 = true;
    /**
     * Only the first constructor sets this; when true, a |9001| line is treated as the end of
     * input.
     */
    private boolean isDadoAgregado;


    /**
     * Reader for a stream of known size; a descriptor id below 9004, e.g. 9003, switches J800 to
     * the brace-aware end test. The id must parse as an integer, or Integer.parseInt throws
     * NumberFormatException.
     */
    public LeitorArquivoHierarquicoInputStreamJ801Contabil(InputStream is, DescritorEscrituracao descritorEscrituracao,
                                                           long quantidadeBytes, boolean isAssinada, boolean isCopiaSeguranca, boolean isDadoAgregado, SessaoVep sessao)
            throws ExcecaoLeitorEscrituracao {

        super(is, descritorEscrituracao, quantidadeBytes, isAssinada);
        this.init(sessao);
        this.isCopiaSeguranca = isCopiaSeguranca;
        this.ignorarLinhasNaoRegistroPosFimRtfAssinadoCopSeg = false;
        this.isDadoAgregado = isDadoAgregado;
        if (Integer.parseInt(descritorEscrituracao.getId()) < 9004){
            j880Base64 = false;
        }

    }

    /**
     * Same setup without a byte count; isDadoAgregado stays false here, so |9001| lines are read
     * normally.
     */
    public LeitorArquivoHierarquicoInputStreamJ801Contabil(InputStream is, DescritorEscrituracao descritorEscrituracao, boolean isAssinada,
                                                           boolean isCopiaSeguranca, SessaoVep sessao) throws ExcecaoLeitorEscrituracao {
        super(is, descritorEscrituracao, isAssinada);
        this.init(sessao);
        this.isCopiaSeguranca = isCopiaSeguranca;
        this.ignorarLinhasNaoRegistroPosFimRtfAssinadoCopSeg = false;
        if (Integer.parseInt(descritorEscrituracao.getId()) < 9004){
            j880Base64 = false;
        }
    }

    /**
     * Runs after super because it reads the descriptor from the parent; the J800 field count fixes
     * isJ800Antigo, and the record counters restart at zero.
     */
    protected void init(SessaoVep sessao) {
        this.isJ800Antigo = this.getDescritorEscrituracao().getMetadadosRegistro("J800").getMetadadosCampos().size() < 6;
        this.qtdJ800 = 0;
        this.qtdJ801 = 0;
        this.leiuateTemBlocoC = false;
        this.sessao = sessao;
    }

    @Override
    public Registro getProximoRegistroSemDispararObservadores() throws ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado {

        // Keeps the previous record before this call replaces the current one.
        setRegistroAnterior(getRegistroAtual());

        try {
            String linhaLida = getLinha();
            
            // Ends aggregated-data input at the first |9001| line by treating it like end of
            // input.
            if (this.isDadoAgregado && linhaLida != null && linhaLida.startsWith("|9001|")) {
                linhaLida = null;
            }

            // C-block lines are dropped only for an unsigned original that is not a backup and
            // whose layout has a C block; each dropped line is counted.
            if (!this.isCopiaSeguranca && !this.isAssinada && this.leiuateTemBlocoC){ //Ignora os blocos "C" que vem na escrituração original
                while (!this.terminouLeitura && linhaLida != null && linhaLida.startsWith("|C")) { //Ignora os blocos "C" que vem na escrituração original
                    linhaLida = getLinha();
                    this.linhasIgnoradas++;
                }
            }
            this.sessao.putObjetoNaSessao("LINHAS_C_IGNORADAS", this.linhasIgnoradas);

            if (this.ignorarLinhasNaoRegistroPosFimRtfAssinadoCopSeg){ // Pula as linhas que nao sao registro apos o fim de um RTF
                // de escrituracao assinada ou copia de seguranca.
                Registro registro = converteLinhaLidaEmRegistro(linhaLida);
                // Reads on until a line parses as a record or starts a new J800/J801, then clears
                // the flag so the skip happens once per RTF end.
                while (!registro.isRegistro() && !linhaLida.startsWith("|J800|") && !linhaLida.startsWith("|J801|")) {
                    linhaLida = getLinha();
                    registro = converteLinhaLidaEmRegistro(linhaLida);
                    this.linhasIgnoradas++;
                }
                this.ignorarLinhasNaoRegistroPosFimRtfAssinadoCopSeg = false;
            }

            // Per-record counters restart here; the extractors add to them as they consume more
            // physical lines.
            this.offsetAIncrementar = 0;
            this.linhasJ800 = 0;
            this.linhasJ801 = 0;

            if (linhaLida != null) {
                // Line length plus two for the CRLF break, e.g. a 40-char line advances the offset
                // by 42.
                this.offsetAIncrementar = linhaLida.length() + 2L;
                if (linhaLida.startsWith("|J800|")) {
                    this.linhasJ800 = this.linhasJ800 + 1;
                    //ignora a geração do arquivo RTF quando o registro vem vazio.
                    if (!linhaLida.equalsIgnoreCase("|J800|||||J800FIM|") && !linhaLida.equalsIgnoreCase("|J800||J800FIM|")) {
                        // The line is replaced by the extractor's short line; qtdJ800 rises
                        // afterwards, even for the empty forms, so the first J800 is written to
                        // 0.rtf.
                        linhaLida = getMetaLinhaJ800(linhaLida);
                    }
                    this.qtdJ800++;
                }

                if (linhaLida.startsWith(TAG_J801)) { //Meta J801
                    this.linhasJ801 = this.linhasJ801 + 1;
                    // The descriptor id gates the padding below: only signed files with ids above
                    // 7000 get it.
                    int idDescritor = Integer.parseInt(this.getDescritorEscrituracao().getId());
                    //ignora a geração do arquivo RTF quando o registro vem vazio.
                    if (this.isAssinada && idDescritor > 7000 && linhaLida.equalsIgnoreCase("|J801|||||J801FIM|")) {
                        //completa o numero de campos do J801 vazio
                        linhaLida = "|J801||||||J801FIM|";
                    }

                    // A padded line no longer matches this empty form, so it also goes through
                    // extraction; only an unpadded empty J801 keeps its text.
                    if (!linhaLida.equalsIgnoreCase("|J801|||||J801FIM|")) {
                        linhaLida = getMetaLinhaJ801(linhaLida);
                    }
                    this.qtdJ801++;
                }
            }
            
            
            

            // A non-record line read while the skip flag is set triggers a recursive read, so the
            // caller receives the next real record; a record read outside any J800/J801 clears the
            // flag.
            setRegistroAtual(converteLinhaLidaEmRegistro(linhaLida));
            if (!getRegistroAtual().isRegistro()) {
                if (this.ignorarLinhasNaoRegistroPosFimRtfAssinadoCopSeg){
                    setRegistroAtual(getProximoRegistroSemDispararObservadores());
                }
            }else if (this.linhasJ800 + this.linhasJ801 == 0) {
                this.ignorarLinhasNaoRegistroPosFimRtfAssinadoCopSeg = false;
            }

            // The offset moves by every byte consumed, including the extra RTF lines.
            setOffsetRegistro(getOffsetRegistro() + this.offsetAIncrementar);
            getRegistroAtual().setNumeroLinhaArquivo(getNumeroLinhaArquivo());

            long qtdLinhasRtf = this.linhasJ800 + this.linhasJ801;
            // The record keeps its starting line number, and the counter then advances by the
            // physical lines used: a J800 spread over 3 lines moves it by 3, and any other line
            // moves it by 1.
            setNumeroLinhaArquivo(getNumeroLinhaArquivo() + (qtdLinhasRtf > 0 ? qtdLinhasRtf : 1));
            
            // Records whose layout has HASH_RTF get the SHA-1 of the file named in ARQ_RTF; an
            // empty path leaves the hash as read.
            if (getRegistroAtual().getCampo("HASH_RTF") != null){
                String caminho = getRegistroAtual().getCampo("ARQ_RTF").getValor();
                if(!caminho.isEmpty()){
                    String hash = UtilitarioHash.geraHashSHA1(new File(caminho));
                    getRegistroAtual().getCampo("HASH_RTF").setValor(hash);
                }
            }


        } catch (Exception e) {
            // Every failure, including a cancellation raised inside, is rethrown wrapped in the
            // reader exception.
            throw new ExcecaoLeitorEscrituracao("Erro ao ler o arquivo ", e);
        }
        return getRegistroAtual();
    }

    /**
     * Copies a J800's RTF body into mysql/data/<nomePersistencia>/<qtdJ800>.rtf, resolved against
     * the working directory, reading further lines until the closing tag, and returns a line whose
     * body is replaced by the file path. Expects linhasJ800 to be 1 and offsetAIncrementar to hold
     * the first line's size on entry; both grow for each extra line.
     */
    @Override
    protected String getMetaLinhaJ800(String linhaLida) throws ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado {

        if (this.isJ800Antigo) {
            // Layouts with fewer than six J800 fields use the parent's handling.
            return super.getMetaLinhaJ800(linhaLida);
        }else{
            FileOutputStream fop = null;
            File file = null;
            String header = null;
            long numeroLinhaInicioJ800;
            long numeroLinhaFimJ800 = 0;
            String caminho = "mysql/data/" + nomePersistencia + "/" + this.qtdJ800 + ".rtf";

            try {
                file = new File(caminho);
                // Opening the stream creates or truncates the file, so a second J800 with the same
                // counter value overwrites the earlier RTF.
                fop = new FileOutputStream(file);

                // if file doesnt exists, then create it
                if (!file.exists()) {
                    file.createNewFile();
                }

                // Taken before the line counter advances; the caller updates it only after this
                // returns.
                numeroLinhaInicioJ800 = getNumeroLinhaArquivo();

                boolean datastore = false;

                // The CRLF is put back so the written file keeps its line breaks and the end tests
                // can match on it.
                linhaLida = linhaLida + "\r\n";

                int qtdAbreEscape = 0;
                int qtdFechaEscape = 0;
                int qtdAbre = 0;
                int qtdFecha = 0;

                while (!isFimDaEscrituracao() && linhaLida != null) {
                    qtdAbreEscape = qtdAbreEscape + StringUtils.countMatches(linhaLida, ABRE_CHAVE_COM_ESCAPE);
                    qtdFechaEscape = qtdFechaEscape + StringUtils.countMatches(linhaLida, FECHA_CHAVE_COM_ESCAPE);
                    qtdAbre = qtdAbre + (StringUtils.countMatches(linhaLida, "{") - qtdAbreEscape);
                    qtdFecha = qtdFecha + (StringUtils.countMatches(linhaLida, "}") - qtdFechaEscape);
                    // Below id 9004 a line ends the body only where the tag follows an unescaped
                    // closing brace or stands alone, since an RTF body closes with }; signed or
                    // backup files accept any line ending in the tag and also set the skip flag
                    // for the next read.
                    if (!j880Base64) {
                        if ((!linhaLida.endsWith("}" + "|J800FIM|" + "\r\n") || linhaLida.endsWith("\\" + "}" + "|J800FIM|" + "\r\n"))
                                && (!linhaLida.equals("|J800FIM|" + "\r\n"))
                                && !((this.isAssinada || this.isCopiaSeguranca) && (linhaLida.endsWith("|J800FIM|" + "\r\n")))) {
                            // fim do J800 ainda nao encontrado
                        } else {
                            if ((this.isAssinada || this.isCopiaSeguranca) && (linhaLida.endsWith("|J800FIM|" + "\r\n"))){
                                this.ignorarLinhasNaoRegistroPosFimRtfAssinadoCopSeg = true;
                            }
                            break;
                        }
                    } else if (linhaLida.endsWith("|J800FIM|" + "\r\n")) {
                        break;
                    }

                    // Lines after the first add their full length, CRLF included, to the offset;
                    // the caller already counted the first.
                    if (linhaLida != null && this.linhasJ800 > 1) {
                        this.offsetAIncrementar += linhaLida.length();
                    }

                    int ini = 0;

                    // On the first line only, the leading fields are cut off: ini is where the
                    // content starts, and header keeps the fields before it without the separating
                    // pipe; if ini is 0, the header is just |J800.
                    if (this.linhasJ800 == 1) {
                        ini = encontraOffsetArq(linhaLida, this.getDescritorEscrituracao().getMetadadosRegistro("J800"));
                        header = ini == 0 ? "|J800" : linhaLida.substring(0, ini - 1);
                    }

                    byte[] contentInBytes = linhaLida.substring(ini).getBytes();
                    fop.write(contentInBytes);

                    // le a proxima linha para entrar no laco.
                    linhaLida = getLinha() + "\r\n";
                    if (linhaLida != null && linhaLida.contains("{\\*\\datastore")) {
                        datastore = true;
                    }
                    this.linhasJ800 = this.linhasJ800 + 1;
                }

                if (linhaLida != null && linhaLida.endsWith("|J800FIM|" + "\r\n")) { // fim de arquivo com J800FIM
                    if (this.linhasJ800 > 1) {
                        this.offsetAIncrementar += linhaLida.length();
                    }
                    // On the closing line, fin drops the CRLF and the 9-char tag: a 31-char line
                    // with content at 0 writes chars 0 to 19.
                    int fin = linhaLida.length() - 2 - "|J800FIM|".length();
                    int ini = 0;

                    if (this.linhasJ800 == 1) {
                        ini = encontraOffsetArq(linhaLida, this.getDescritorEscrituracao().getMetadadosRegistro("J800"));
                        header = ini == 0 ? "|J800" : linhaLida.substring(0, ini - 1);

                        if (ini > fin) {
                            // o conteudo comeca depois do fim da tag: devolve a linha como foi lida
                            return linhaLida;
                        }
                    }

                    byte[] contentInBytes = linhaLida.substring(ini, fin).getBytes();
                    fop.write(contentInBytes);

                    numeroLinhaFimJ800 = getNumeroLinhaArquivo() + this.linhasJ800;

                    // The body is replaced by the path, so the caller converts a single short line
                    // such as header|path|J800FIM|.
                    if (numeroLinhaInicioJ800 != numeroLinhaFimJ800) { // troca o conteudo do rtf pelo caminho do arquivo gravado
                        linhaLida = header + "|" + caminho + "|" + "J800FIM|";
                    } else if (linhaLida.length() <= 18) { // registro curto em uma unica linha: mantem a linha lida
                    } else {
                        linhaLida = header + "|" + caminho + "|" + "J800FIM|";
                    }
                } else {
                    // Gera metadado sem o caminho do arquivo se nao encontrou fim de tag
                    linhaLida = "|J800||||Conte\u00fado do arquivo RTF";
                }
                
            } catch (IOException e) {
                // Write failures surface as the reader exception with the RTF message.
                throw new ExcecaoLeitorEscrituracao(ERRO_AO_GRAVAR_ARQUIVO_RTF, e);
            } finally {
                // The file is flushed and made read-only even when extraction fails; a flush error
                // goes to the handler, and close still runs with its error only logged.
                try {
                    if (fop != null) {
                        fop.flush();
                        file.setReadOnly();
                    }
                } catch (IOException e) {
                    TratadorExcecao.getSingleton().tratarExcecao(e);
                } finally {
                    if (fop != null) {
                        try {
                            fop.close();
                        } catch (IOException e) {
                            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                }
            }
        }
        return linhaLida;
    }

    /**
     * Same extraction as the non-Base64 J800, for J801 records, writing to
     * mysql/data/<nomePersistencia>/a<qtdJ801>.rtf so the names differ from the J800 files, and
     * keeping linhasJ801 and offsetAIncrementar in step with the lines read.
     */
    protected String getMetaLinhaJ801(String linhaLida) throws ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado {

        FileOutputStream fop = null;
        File file = null;
        String header = null;
        long numeroLinhaInicioJ801;
        long numeroLinhaFimJ801 = 0;
        String caminho = "mysql/data/" + nomePersistencia + "/a" + this.qtdJ801 + ".rtf";

        try {
            file = new File(caminho);
            fop = new FileOutputStream(file);

            // if file doesnt exists, then create it
            if (!file.exists()) {
                file.createNewFile();
            }

            numeroLinhaInicioJ801 = getNumeroLinhaArquivo();

            boolean datastore = false;

            linhaLida = linhaLida + "\r\n";

            int qtdAbreEscape = 0;
            int qtdFechaEscape = 0;
            int qtdAbre = 0;
            int qtdFecha = 0;

            while (!isFimDaEscrituracao() && linhaLida != null) {
                qtdAbreEscape = qtdAbreEscape + StringUtils.countMatches(linhaLida, ABRE_CHAVE_COM_ESCAPE);
                qtdFechaEscape = qtdFechaEscape + StringUtils.countMatches(linhaLida, FECHA_CHAVE_COM_ESCAPE);
                qtdAbre = qtdAbre + (StringUtils.countMatches(linhaLida, "{") - qtdAbreEscape);
                qtdFecha = qtdFecha + (StringUtils.countMatches(linhaLida, "}") - qtdFechaEscape);
                // Same end test as for the non-Base64 J800: signed or backup files close on any
                // line ending in the tag.
                if ((!linhaLida.endsWith("}" + TAG_J801FIM + "\r\n") || linhaLida.endsWith("\\" + "}" + TAG_J801FIM + "\r\n"))
                        && (!linhaLida.equals(TAG_J801FIM + "\r\n"))
                        && !((this.isAssinada || this.isCopiaSeguranca) && (linhaLida.endsWith(TAG_J801FIM + "\r\n")))) {
                    // fim do J801 ainda nao encontrado
                } else {
                    // A signed or backup file closing on the tag makes the next read skip trailing
                    // non-record lines.
                    if ((this.isAssinada || this.isCopiaSeguranca) && (linhaLida.endsWith(TAG_J801FIM + "\r\n"))){
                        this.ignorarLinhasNaoRegistroPosFimRtfAssinadoCopSeg = true;
                    }
                    break;
                }

                // Extra lines add their full length, CRLF included, to the offset.
                if (linhaLida != null && this.linhasJ801 > 1) {
                    this.offsetAIncrementar += linhaLida.length();
                }

                int ini = 0;
                // First line only: strip the leading fields using the J801 metadata and keep them
                // as the header.
                if (this.linhasJ801 == 1) {
                    ini = encontraOffsetArq(linhaLida, this.getDescritorEscrituracao().getMetadadosRegistro("J801"));
                    header = ini == 0 ? "|J801" : linhaLida.substring(0, ini - 1);
                }

                byte[] contentInBytes = linhaLida.substring(ini).getBytes();
                fop.write(contentInBytes);

                // le a proxima linha para entrar no laco.
                linhaLida = getLinha() + "\r\n";
                if (linhaLida != null && linhaLida.contains("{\\*\\datastore")) {
                    datastore = true;
                }
                this.linhasJ801 = this.linhasJ801 + 1;
            }

            if (linhaLida != null && linhaLida.endsWith(TAG_J801FIM + "\r\n")) { // fim de arquivo com J801FIM
                if (this.linhasJ801 > 1) {
                    this.offsetAIncrementar += linhaLida.length();
                }
                // fin removes the CRLF and the 9-char |J801FIM| tag before the last chunk is
                // written.
                int fin = linhaLida.length() - 2 - TAG_J801FIM.length();
                int ini = 0;
                if (this.linhasJ801 == 1) {
                    ini = encontraOffsetArq(linhaLida, this.getDescritorEscrituracao().getMetadadosRegistro("J801"));
                    header = ini == 0 ? "|J801" : linhaLida.substring(0, ini - 1);

                    if (ini > fin) {
                        // o conteudo comeca depois do fim da tag: devolve a linha como foi lida
                        return linhaLida;
                    }
                }

                byte[] contentInBytes = linhaLida.substring(ini, fin).getBytes();
                fop.write(contentInBytes);

                numeroLinhaFimJ801 = getNumeroLinhaArquivo() + this.linhasJ801;

                // The returned line holds only the header, path and tag, which the caller converts
                // into the J801 record.
                if (numeroLinhaInicioJ801 != numeroLinhaFimJ801) { // troca o conteudo do rtf pelo caminho do arquivo gravado
                    linhaLida = header + "|" + caminho + "|" + "J801FIM|";
                } else if (linhaLida.length() <= 15) { // registro curto em uma unica linha: mantem a linha lida
                } else {
                    linhaLida = header + "|" + caminho + "|" + "J801FIM|";
                }
            } else {
                // Gera metadado sem o caminho do arquivo se nao encontrou fim de tag
                linhaLida = "|J801||||Conte\u00fado do arquivo RTF";
            }
        } catch (IOException e) {
            // Write failures surface as the reader exception with the RTF message.
            throw new ExcecaoLeitorEscrituracao(ERRO_AO_GRAVAR_ARQUIVO_RTF, e);
        } finally {
            // Flush and read-only marking run on every exit path, and close runs even if the flush
            // fails.
            try {
                if (fop != null) {
                    fop.flush();
                    file.setReadOnly();
                }
            } catch (IOException e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            } finally {
                if (fop != null) {
                    try {
                        fop.close();
                    } catch (IOException e) {
                        LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                    }
                }
            }
        }

        return linhaLida;
    }

}
