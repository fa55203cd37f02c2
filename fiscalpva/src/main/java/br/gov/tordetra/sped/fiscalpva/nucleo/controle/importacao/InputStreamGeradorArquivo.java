/*
 * Presents the records of an ILeitorEscrituracao as an InputStream of text lines. Each record
 * becomes a line ending in CR LF, encoded with the platform default charset and held in a reusable
 * buffer. read(byte[], int, int) drains that buffer and fetches the next record whenever it
 * empties. Progress is the share of the reader's record count already turned into lines. close
 * releases the reader before the base stream.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao;

import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.util.UtilLeitorEscrituracao;

import java.io.IOException;

public class InputStreamGeradorArquivo extends InputStreamComProgresso {

    private ILeitorEscrituracao leitorEscrituracao;

    /**
     * Total taken from the reader at construction; being a float, it makes obterProgresso divide
     * in floating point.
     */
    private float qtdRegistros = 0;

    private long qtdRegistrosLidos = 0;

    private boolean terminou = false;

    public InputStreamGeradorArquivo(ILeitorEscrituracao leitorEscrituracao) {
        this.leitorEscrituracao = leitorEscrituracao;
        qtdRegistros = leitorEscrituracao.getQuantidadeDeRegistros();
    }

    @Override
    public int obterProgresso() {
        try {
            // For example, 250 of 1000 records gives 25.
            return (int) (qtdRegistrosLidos * 100 / qtdRegistros);
        } catch (Exception e) {
            e.printStackTrace();
            return 100;
        }
    }

    /**
     * Count of unread bytes in bufferBytesDisponiveis, starting at inicioBytesDisponiveis; 0 means
     * the next read must fetch a record.
     */
    int qtdBytesDisponiveis = 0;

    int inicioBytesDisponiveis = 0;

    /**
     * Grows to fit the longest line seen and is never shrunk.
     */
    byte[] bufferBytesDisponiveis = new byte[1024];

    private void getProximoRegistro() {
        try {
            if (terminou) {
                return;
            }
            Registro registro = leitorEscrituracao.getProximoRegistro();
            // The reader hands an end marker after the last record when that record's type has
            // child types; it is no line of the file.
            if (!registro.isRegistro()) {
                terminou = true;
                return;
            }
            String str = UtilLeitorEscrituracao.converterRegistroEmLinhaDeArquivo(registro);

            str = str + "\r";
            str = str + "\n";   
            // The last record still yields its line; terminou only stops further fetches.
            if (leitorEscrituracao.isFimDaEscrituracao()) {
                terminou = true;
            }

            byte[] linha = str.getBytes();
            if (bufferBytesDisponiveis.length < linha.length) {
                bufferBytesDisponiveis = new byte[linha.length];
            }
            qtdRegistrosLidos ++;
            qtdBytesDisponiveis = linha.length;
            inicioBytesDisponiveis = 0;
            System.arraycopy(linha, 0, bufferBytesDisponiveis, 0, linha.length);
        } catch (ExcecaoRegistroCorrompido e) {
            throw e;
        } catch (Exception e) {
            throw new ExcecaoSistemaNaoChecada("Erro ao gerar linha do arquivo", e);
        }
    }

    public int getBytes(byte[] b, int off, int len) {
        int qtdBytesLidos = 0;
        int qtdBytesParaLer = len;
        if (qtdBytesDisponiveis == 0) {
            if (terminou) {
                return -1;
            }
            getProximoRegistro();
        }
        // Example: with 30 bytes buffered and len 50, this copies the 30, fetches a 40-byte line,
        // copies 20 of it and leaves 20 at offset 20 for the next call.
        while (qtdBytesParaLer > 0) {
            // Reached when a fetch added no bytes because the records have run out.
            if (qtdBytesDisponiveis <= 0) {
                break;
            }
            if (qtdBytesParaLer > qtdBytesDisponiveis) {
                System.arraycopy(bufferBytesDisponiveis, inicioBytesDisponiveis, b, off + qtdBytesLidos, qtdBytesDisponiveis);
                qtdBytesLidos += qtdBytesDisponiveis;
                qtdBytesParaLer -= qtdBytesDisponiveis;
                qtdBytesDisponiveis = 0;
                inicioBytesDisponiveis = 0;
                getProximoRegistro();
            } else {
                System.arraycopy(bufferBytesDisponiveis, inicioBytesDisponiveis, b, off + qtdBytesLidos, qtdBytesParaLer);
                qtdBytesDisponiveis -= qtdBytesParaLer;
                inicioBytesDisponiveis += qtdBytesParaLer;
                qtdBytesLidos += qtdBytesParaLer;
                qtdBytesParaLer = 0;
            }
        }
        // Returns -1 only when nothing was copied and no records remain, the InputStream signal
        // for end of stream.
        return qtdBytesLidos == 0 && terminou ? -1 : qtdBytesLidos;
    }


    @Override
    public int read() throws IOException {
        return 0;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return getBytes(b, off, len);
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public void close() throws IOException {
        try {
            leitorEscrituracao.fechar();
        } catch (ExcecaoLeitorEscrituracao e) {
            throw new ExcecaoSistemaNaoChecada("Erro ao fechar o leitor de arquivo",e);
        }
        super.close();
    }
}
