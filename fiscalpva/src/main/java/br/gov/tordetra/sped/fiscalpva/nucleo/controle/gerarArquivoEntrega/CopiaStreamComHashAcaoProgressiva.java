/*
 * Copies an export input stream to an output stream in 1024-byte chunks and feeds the same bytes
 * to a digest, as an AcaoProgressiva that ControleProgresso can run and poll. run does the copy,
 * getProgresso forwards the input stream's own progress, and getResultadoProcessamento returns the
 * digest string after run finishes. run throws nothing; it registers its errors with the
 * superclass instead.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.copiaseguranca.util.Hash;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopiaStreamComHashAcaoProgressiva extends AcaoProgressiva<InputStream, String> {

    private OutputStream outputstream;

    private InputStreamComProgresso inputStream;

    private boolean cancelado = false;

    private Hash hash;

    public CopiaStreamComHashAcaoProgressiva(InputStreamComProgresso inputStream, OutputStream outputStream) {
        this.outputstream = outputStream;
        this.inputStream = inputStream;
        this.hash = new Hash("SUN", "SHA1");
    }

    public void encerrar() {
        this.cancelado = true;
    }

    @Override
    public InputStream getObjetoProcessado() {
        return inputStream;
    }

    @Override
    public String getResultadoProcessamento() {
        return hash.gerarHashString();
    }

    public int getProgresso() {
        return inputStream.obterProgresso();
    }

    public void run() {
        try {
            byte[] bufferArray = new byte[1024];
            int bytesLidos = 0;
            // The cancel flag is tested after each read, so a stop request ends the loop before
            // the next write; one chunk may be read but never written.
            while (((bytesLidos = inputStream.read(bufferArray)) != -1) && !cancelado) {
                outputstream.write(bufferArray, 0, bytesLidos);
                hash.atualizar(bufferArray, 0, bytesLidos); 
            }
        }catch(ExcecaoRegistroCorrompido erc) {
        	super.registrarExcecao(new ExcecaoAcaoProgressiva(erc));
        } catch(IOException e) {
            super.registrarExcecao(new ExcecaoAcaoProgressiva("Erro ao copiar Stream.", e));
        } finally {
            // Both streams are closed whatever happens, so callers can read the finished file's
            // length once run ends.
            try {
                inputStream.close();
                outputstream.close();
            } catch (IOException e) {
                super.registrarExcecao(new ExcecaoAcaoProgressiva("Erro ao copiar Stream.", e));
            }
        }
    }

}
