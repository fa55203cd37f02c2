/*
 * Loads a fine-and-notice receipt file and checks it against a declaration. carregar reads the
 * first line as the RC record, then sorts each following line by its first two bytes into NC, VC,
 * MC or optional records. Afterwards it derives the Maed fine data, the rectification entries
 * parsed from JSON, and the MC message. eValido then compares the receipt's NI with the file's and
 * verifies each record's type and its CRC, which is chained to the content of earlier records, so
 * it relies on carregar having filled the fields.
 */
package br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.transmissao.Conversoes;
import br.gov.tordetra.comum.dominio.entidade.transmissao.Linha;
import br.gov.tordetra.comum.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.comum.dominio.entidade.transmissao.RegistroRC;
import br.gov.tordetra.comum.dominio.entidade.transmissao.RegistroValidador;
import br.gov.tordetra.comum.excecao.infra.ExcecaoRecibo;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.EcfRetificacaoMultiplaTransmissao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class ReciboEMulta extends Recibo {

    private RegistroNC _corpoNC;

    private RegistroMC _corpoMC;

    private RegistroVC _corpoVCMulta;

    private RegistroVC _corpoVCRetificacao;

    /**
     * Counts every VC line read, including any that come before the NC record, so a VC read before
     * NC makes the next VC after NC a rectification.
     */
    private int qtdVc = 0;

    private Maed maed;

    private MensagemMC mensagemMC;
    
	/**
	 * Null unless a rectification VC was read; otherwise a fixed-size list backed by the parsed
	 * array.
	 */
	private List<EcfRetificacaoMultiplaTransmissao> ecfsListaRetificacao;

    /**
     * Delegates entirely to Recibo; the receipt fields themselves are filled by carregar.
     */
    public ReciboEMulta(File _arquivoRecibo) throws ExcecaoRecibo {
        super(_arquivoRecibo);
    }

    protected void carregar(File _arquivoRecibo) {
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(_arquivoRecibo));

            // The first line is always taken as the RC record, whatever its type bytes; its type
            // is only checked later by eValido.
            _corpoRC = new RegistroRC(Linha.criar(inputStream));

            Linha linha = null;
            // Loops until Linha.criar returns a line whose eNula is true.
            while (!(linha = Linha.criar(inputStream)).eNula()) {
                RegistroValidador registroValidador = new RegistroValidador(linha);
                // The record type is the first two bytes of the content without CRC.
                String tipoRegistro = Conversoes.stringFromBytes(registroValidador
                        .getConteudoSemCRC(), 0, 2);
                if (tipoRegistro.equals("NC")) {
                    _corpoNC = new RegistroNC(linha);
                } else if (tipoRegistro.equals("VC")) {
                    // With an NC record, the first VC is the fine and any later one the rectification
                    if (_corpoNC != null) {
                        if (qtdVc == 0)
                            _corpoVCMulta = new RegistroVC(linha);
                        else
                            _corpoVCRetificacao = new RegistroVC(linha);
                    }else {
                        // Without a preceding NC record, every VC is stored as the rectification,
                        // each one replacing the last.
                        _corpoVCRetificacao = new RegistroVC(linha);
                    }
                    qtdVc++;
                } else if (tipoRegistro.equals("MC")) {
                    _corpoMC = new RegistroMC(linha);
                } else {
                    // Unrecognised types are kept in reading order as optional records; eValido
                    // checks them by 1-based position and through a CRC chain.
                    _opcionais.add(new RegistroValidador(linha));
                }
            }
        } catch (ExcecaoRegistroCorrompido e) {
            // A corrupted record clears every parsed record so no partial receipt survives; the
            // other failure paths rethrow without clearing.
            _corpoRC = null;
            _corpoNC = null;
            _corpoVCMulta = null;
            _corpoVCRetificacao = null;
            _corpoMC = null;
            _opcionais.clear();
            throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA
                    .getMensagem());
        } catch (FileNotFoundException e) {
            throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_INEXISTENTE
                    .getMensagem());
        } catch (IOException e) {
            throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA
                    .getMensagem());
        } catch (Exception e) {
            throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA
                    .getMensagem());
        } finally {
            // Closing is attempted on every path. A close failure prints the stack and throws,
            // which replaces any exception already thrown from the try block.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_INEXISTENTE.getMensagem());
                }
        }
        // Only reached when reading succeeded, so the stored file and the derived objects below
        // come from a fully read receipt.
        this._arquivoRecibo = _arquivoRecibo;
        if (existeMaed())
            maed = new Maed(_corpoNC, _corpoVCMulta);
        if (_corpoVCRetificacao != null) {
        	Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        	// Skips the two type bytes and decodes the rest of the content as JSON text.
        	String json = Conversoes.stringFromBytes(_corpoVCRetificacao.getConteudoSemCRC(), 2, _corpoVCRetificacao.getConteudoSemCRC().length - 2);
        	// A single JSON object is wrapped in brackets so it parses as a one-element array; for
        	// example {...} becomes [{...}].
        	if (!json.startsWith("["))
        		json = "[" + json + "]";
			EcfRetificacaoMultiplaTransmissao[] ecfs = gson.fromJson(json, EcfRetificacaoMultiplaTransmissao[].class);
			ecfsListaRetificacao = Arrays.asList(ecfs);
        }
        // The message holder is never null after loading; without an MC record it holds an empty
        // string.
        if (existeMCMensagem())
            mensagemMC = new MensagemMC(_corpoMC);
        else
            mensagemMC = new MensagemMC();
    }

    /**
     * Returns false at the first failing check, in this order: RC present, NI match, fixed record
     * types, optional record types, chained CRCs of fixed records, then chained CRCs of optional
     * records.
     */
    public boolean eValido(String niArquivo) {
        if (_corpoRC == null)
            return false;
        String niRecibo = _corpoRC.getNI();
        if (!niArquivo.equals(niRecibo)) {
            Logger.getLogger("serpro.receitanet").fine("NI do recibo não bate com o do arquivo.");
            return false;
        }
        if (!_corpoRC.eTipoValido()
                || (_corpoNC != null && !_corpoNC.eTipoValido())
                || (_corpoVCMulta != null && !_corpoVCMulta.eTipoValido())
                || (_corpoVCRetificacao != null && !_corpoVCRetificacao.eTipoValido())
                || (_corpoMC != null && !_corpoMC.eTipoValido())) {
            return false;
        }
        // Optional records are type-checked with their 1-based position, so the first one is
        // checked with 1.
        int i = 1;
        for (RegistroValidador r : _opcionais) {
            if (!r.eTipoValido(i++)) {
                return false;
            }
        }
        // Each record's CRC is validated against the content of the records it follows. NC and MC
        // are checked against RC, and the fine VC against NC and RC. A rectification VC is checked
        // against RC alone when there is no NC, or against fine VC, NC and RC when all three
        // exist.
        if (!_corpoRC.eCRCValido()
                || (_corpoNC != null && !_corpoNC.eCRCValido(new String(_corpoRC
                        .getConteudoSemCRC())))
        		|| (_corpoVCMulta != null && _corpoNC != null 
        				&& !_corpoVCMulta.eCRCValido(new String(_corpoNC
                        .getConteudoSemCRC()),new String(_corpoRC.getConteudoSemCRC())))
                || (_corpoVCRetificacao != null &&  _corpoNC == null 
                		&& !_corpoVCRetificacao.eCRCValido(new String(_corpoRC.getConteudoSemCRC())))
                || (_corpoVCMulta != null && _corpoNC != null 
                		&& _corpoVCRetificacao != null 
                		&& !_corpoVCRetificacao.eCRCValido(new String(_corpoVCMulta
                        .getConteudoSemCRC()), new String(_corpoNC.getConteudoSemCRC()), new String(_corpoRC.getConteudoSemCRC())))
                || (_corpoMC != null && !_corpoMC.eCRCValido(new String(_corpoRC
                        .getConteudoSemCRC())))) {
            return false;
        }
        // Each optional record is validated against the RC content plus all preceding optional
        // records and is then appended, so the chain grows by one record per step.
        StringBuilder acumulado = new StringBuilder(
                Conversoes.stringFromBytes(_corpoRC.getConteudoSemCRC()));
        for (RegistroValidador r : _opcionais) {
            if (!r.eCRCValido(acumulado))
                return false;
            acumulado.append(Conversoes.stringFromBytes(r.getConteudoSemCRC()));
        }
        return true;
    }

    public RegistroNC getReciboNC() {
        return _corpoNC;
    }

    public RegistroVC getReciboVCRetificacao() {
        return _corpoVCRetificacao;
    }

    public RegistroVC getReciboVCMulta() {
        return _corpoVCMulta;
    }
    
	public boolean existeMaed() {
        return _corpoNC != null && _corpoVCMulta != null;
    }
    
	public boolean isLayoutV2() {
		// True only when both NC and fine VC were loaded and the trimmed notice version equals V2
		// exactly.
		if (existeMaed() && "V2".equals(this.getMaed().getVersaoNotificacao())) {
			return true;
		}
		return false;
	}

    public boolean existeMCMensagem() {
        return _corpoMC != null;
    }

    /**
     * Concatenates the full content, CRC included, of every loaded record, then the MC message
     * text; a missing RC is shown as a placeholder text.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (_corpoRC != null)
            sb.append(Conversoes.stringFromBytes(_corpoRC.getConteudoCompleto()));
        else
            sb.append("Corpo nulo");
        if (_corpoNC != null)
            sb.append(Conversoes.stringFromBytes(_corpoNC.getConteudoCompleto()));
        if (_corpoVCMulta != null)
            sb.append(Conversoes.stringFromBytes(_corpoVCMulta.getConteudoCompleto()));
        if (_corpoVCRetificacao != null)
            sb.append(Conversoes.stringFromBytes(_corpoVCRetificacao.getConteudoCompleto()));
        if (_corpoMC != null)
            sb.append(Conversoes.stringFromBytes(_corpoMC.getConteudoCompleto()));
        for (RegistroValidador r : _opcionais) {
            sb.append(Conversoes.stringFromBytes(r.getConteudoCompleto()));
        }
        if (mensagemMC != null) {
            sb.append(mensagemMC.getMensagem());
        }
        return sb.toString();
    }

    /**
     * Compares the file path, RC, optional records, both VCs and NC; the MC record and the derived
     * objects are not compared. Throws NullPointerException if this receipt lacks its file or RC.
     */
    @Override
    public boolean equals(Object outroObjeto) {
        if (this == outroObjeto)
            return true;
        if (outroObjeto == null)
            return false;
        if (getClass() != outroObjeto.getClass())
            return false;
        ReciboEMulta outro = (ReciboEMulta) outroObjeto;

        return (_arquivoRecibo.getAbsolutePath().equals(outro._arquivoRecibo.getAbsolutePath()))
               && (_corpoRC.equals(outro._corpoRC)) && (_opcionais.equals(outro._opcionais))
               && (Objects.equals(_corpoVCMulta, outro._corpoVCMulta))
               && (Objects.equals(_corpoVCRetificacao, outro._corpoVCRetificacao))
               && (Objects.equals(_corpoNC, outro._corpoNC));
    }

    /**
     * A constant value keeps hashCode consistent with equals, whatever fields equals compares.
     */
    @Override
    public int hashCode() {
        return 1;
    }

    public Maed getMaed() {
        return maed;
    }

    public void setMaed(Maed maed) {
        this.maed = maed;
    }

    /**
     * Returns the MC message holder, which is non-null once carregar has completed.
     */
    public MensagemMC getMensagemVC() {
        return mensagemMC;
    }

	public List<EcfRetificacaoMultiplaTransmissao> getEcfsListaRetificacao() {
		return ecfsListaRetificacao;
	}

}
