/*
 * Reads a hierarchical bookkeeping file one text line at a time from a byte stream. It fills the
 * inherited buffer in chunks and feeds every chunk into the inherited hash before any of its bytes
 * are split into lines. In partial mode it stops once the inherited byte quota is used up,
 * counting the quota down as chunks arrive. getLinha holds a pending carriage return so that a CR
 * LF pair ends a line like a bare LF, while a CR followed by another byte stays inside the line.
 * It also holds back an empty line until it knows more data follows.
 */
package br.gov.tordetra.sped.fiscal.nucleo.leitorescrituracao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Only the line splitting is defined here; the buffer, counters, quota, hash and stream used by
 * getLinha are inherited.
 */
public class LeitorArquivoHierarquicoInputStreamFiscal extends
                LeitorArquivoHierarquicoInputStream {

        /**
         * Set when a CR has been consumed but not yet added to the line; the next byte decides
         * whether it is kept, and a LF clears it.
         */
        private boolean achouCr = false;

        public LeitorArquivoHierarquicoInputStreamFiscal(InputStream is,
                        DescritorEscrituracao descritorEscrituracao)
                        throws ExcecaoLeitorEscrituracao {
                super(is, descritorEscrituracao);
        }

        /**
         * Passes on the byte limit that getLinha counts down while leituraParcial is on.
         */
        public LeitorArquivoHierarquicoInputStreamFiscal(InputStream is,
                        DescritorEscrituracao descritorEscrituracao,
                        long quantidadeBytes) throws ExcecaoLeitorEscrituracao {
                super(is, descritorEscrituracao, quantidadeBytes);
        }

        /**
         * Retorna uma linha do arquivo.
         *
         * A linha eh terminada por \n. Um \r imediatamente antes do \n eh
         * descartado; um \r seguido de outro caractere eh mantido na linha.
         *
         *
         * @return a linha lida ou null ao final da leitura
         * @throws ExcecaoLeitorEscrituracao
         */
        public String getLinha() throws ExcecaoLeitorEscrituracao {

                // Any IOException from the stream is wrapped below, so callers only deal with
                // ExcecaoLeitorEscrituracao.
                try {
                        // Each call starts a new line, but bytes left in the buffer by the
                        // previous call are kept and consumed first.
                        linhaBuffer.Zerar();
                        // Set when the LF of an empty line was the last byte in the buffer, so
                        // returning it depends on whether the next refill finds data.
                        boolean linhaVaziaPendente = false;
                        while (true) {
                                // Carregar o buffer, se necessário.
                                if (bytesDisponiveis == 0) {
                                        // A refill always writes from index 0, so the read
                                        // position restarts there.
                                        inicioDisponivel = 0;
                                        if (leituraParcial) {
                                                /*
                                                 * Verifica se completo a
                                                 * quantidade desejada
                                                 */
                                                if (quantidadeBytes == 0) {
                                                        // Quota used up: the stream is closed off and null
                                                        // is returned, and an empty line still pending is
                                                        // not returned.
                                                        terminaLerInputStream();
                                                        return null;
                                                } else if (quantidadeBytes > buffer.length) {
                                                        // More than a buffer's worth remains, so a
                                                        // full-buffer read cannot pass the quota.
                                                        bytesDisponiveis = leitorArquivo
                                                                        .read(buffer);
                                                } else {
                                                        // At most a buffer's worth remains, so the cast to
                                                        // int cannot overflow and the read stops at the
                                                        // quota; say with 100 bytes left only 100 are
                                                        // requested, however large the buffer is.
                                                        bytesDisponiveis = leitorArquivo
                                                                        .read(buffer, 0,
                                                                                        (int) quantidadeBytes);
                                                }
                                                if (bytesDisponiveis > 0) {
                                                        // Only the bytes actually read are hashed, in stream
                                                        // order, whether or not they end up in a returned
                                                        // line.
                                                        hash.atualizar(buffer, 0,
                                                                        bytesDisponiveis);
                                                        // read may return fewer bytes than requested, so the
                                                        // quota drops by the real count.
                                                        quantidadeBytes = quantidadeBytes
                                                                        - bytesDisponiveis;
                                                }
                                        } else {
                                                bytesDisponiveis = leitorArquivo
                                                                .read(buffer);
                                                if (bytesDisponiveis > 0) {
                                                        hash.atualizar(buffer, 0,
                                                                        bytesDisponiveis);
                                                }
                                        }
                                }

                                // read returned -1, the end of the stream.
                                if (bytesDisponiveis < 0) {
                                        terminouLeitura = true;
                                        // Acabou de ler o arquivo
                                        if (linhaBuffer.length() > 0) {
                                                // A last line without a trailing LF is still
                                                // returned; a CR pending at this point is not added
                                                // to it.
                                                return linhaBuffer.toString();
                                        } else {
                                                terminaLerInputStream();
                                                return null;
                                        }
                                }

                                // The refill found more data, so the held-back empty line is
                                // returned.
                                if (linhaVaziaPendente && bytesDisponiveis > 0) {
                                        return "";
                                }

                                // Example: the bytes A CR LF B CR C LF give "A" on the first call,
                                // with the CR held in achouCr and dropped at the LF, then "B\rC"
                                // on the second call, where the CR is added back when C arrives.
                                if (buffer[inicioDisponivel] == '\n') {
                                        achouCr = false;
                                        // The LF is consumed before returning, so the next call
                                        // starts just after it.
                                        bytesDisponiveis--;
                                        inicioDisponivel++;
                                        if (linhaBuffer.length() > 0) {
                                                return linhaBuffer.toString();
                                        }
                                        // Linha vazia: só é retornada se ainda houver dados no arquivo
                                        if (bytesDisponiveis > 0) {
                                                return "";
                                        }
                                        // The LF was the last byte in the buffer; loop to refill
                                        // before deciding.
                                        linhaVaziaPendente = true;
                                        continue;
                                }
                                if ((char) buffer[inicioDisponivel] != '\r') {
                                        // O '\r' pendente só entra na linha se não vier seguido de '\n'
                                        if (achouCr) {
                                                linhaBuffer.append((byte) '\r');
                                                achouCr = false;
                                        }
                                        linhaBuffer
                                                        .append(buffer[inicioDisponivel]);
                                } else {
                                        // The CR is not appended yet; consecutive CRs only set the
                                        // same flag, so CR CR x puts a single CR before x.
                                        achouCr = true;
                                }
                                // Move past the byte just handled; bytesDisponiveis plus
                                // inicioDisponivel stays equal to the count placed in the buffer
                                // by the last refill.
                                bytesDisponiveis--;
                                inicioDisponivel++;
                        }
                } catch (IOException e) {
                        // The IOException is kept as the cause of the wrapped exception.
                        throw new ExcecaoLeitorEscrituracao(
                                        "Erro ao ler a linha do arquivo.", e);
                }
        }

}
