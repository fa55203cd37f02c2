package br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.PreValidador;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoLinhaInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoNaoTratada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Classe base para modelagem de um recibo de transmissão. O arquivo do recibo é formado
 * por um registro RC seguido de registros validadores opcionais.
 * 
 */
public class Recibo{
    protected static final String MENSAGEM_ERRO = "Recibo inválido.";
    
    private File _arquivoRecibo;
    
    private RegistroRC _corpo;

    /**
     * Validator lines in file order. Their position gives the number checked by eTipoValido and
     * their place in the CRC chain.
     */
    private List<RegistroValidador> _opcionais = new ArrayList<>();

    private String mensagemRetornadaValidador;

    /**
     * Constrói o recibo a partir do arquivo informado, lendo o registro RC e os
     * registros validadores.
     */
    public Recibo(File arquivoRecibo, boolean recuperandoRecibo) 
      throws ExcecaoRecibo
    {
        InputStream stream = null;
        try
        {
            stream = new BufferedInputStream(new FileInputStream(arquivoRecibo));
            
            // Obtem o registro de controle da linha.
            _corpo = new RegistroRC(Linha.criar(stream));
            
            // Carrega os opcionais do recibo.
            
            Linha lida = Linha.criar(stream);
            // A null line ends the file; every line after the RC becomes a validator.
            while (!lida.eNula())
            {
                _opcionais.add(new RegistroValidador(lida));
                lida = Linha.criar(stream); 
                
                
                // The returned message always comes from the first validator and is read again on
                // each pass.
                RegistroValidador rv = _opcionais.get(0);
                
                //Obtendo mensagem retornada do validador
                String conteudo = new String(rv.getConteudoCompleto(), StandardCharsets.UTF_8);
                String[] partes = new String[2];
                // A line without '|' makes partes[1] throw, which ends up in the catch for
                // Exception.
                partes = conteudo.split("\\|");
                
                //Da segunda parte do split é pego o trecho até o último '=' inclusive,
                //que contém a mensagem de retorno codificada em base64
                String base64 = partes[1].substring(0, partes[1].lastIndexOf("=") + 1);

                String mensagem = Formatador.decodificaStringB64(base64);
                
                if (PreValidador.isVersaoDepuracao())
                    System.out.println("MENSAGEM BUSCADA DO ARQUIVO .REC" + mensagem);
                // An empty message keeps the value already set.
                if(!mensagem.isEmpty())
                    setMensagemRetornadaValidador(mensagem);
                
            }
        }
        catch (ExcecaoLinhaInvalida e)
        {
            // Drops the partly read body and validators, so eValido returns false.
            _corpo = null;
            _opcionais.clear();
            
            // When recovering, no exception is thrown and the recibo is built without a body.
            if (!recuperandoRecibo){
                throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA.getMensagem());
            }
        }
        catch (FileNotFoundException e)
        {
            // A missing file leaves _corpo null; when recovering, the recibo is still built.
            if (!recuperandoRecibo){
                throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_INEXISTENTE.getMensagem());
            }
        }
        catch (IOException e) {
            if (!recuperandoRecibo){
                throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA.getMensagem());
            }
        }
        catch (Exception e){
            // Any other failure keeps the body and the validators read before it.
            if (!recuperandoRecibo){
                throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA.getMensagem());
            }
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Thrown from finally, this replaces any ExcecaoRecibo thrown above.
                    throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_INEXISTENTE.getMensagem());
                }
            }
        }
        // Every path that doesn't throw reaches this line, so _arquivoRecibo is never null on a
        // built instance; equals relies on that.
        _arquivoRecibo = arquivoRecibo;
    }
    
    /**
     * <p>Obtem a data e hora de transmissão.</p>
     * @return Data de transmissão deste recibo.
     */
    public Date getDataHora()
    {
        // Needs _corpo. After a failure swallowed while recovering, _corpo can be null and this
        // throws NullPointerException.
        return _corpo.getDataHora();
    }
    
    /**
     * <p>Verifica se o recibo é válido, portanto legítimo e não corrompido, realizando tal validação
     * em todas as linhas deste arquivo e seus registros e seus validadores embasados em CRC.</p>
     * 
     * @return true, se estiver íntegro e legítimo.
     * @throws ExcecaoNaoTratada 
     */
    public boolean eValido() throws ExcecaoNaoTratada
    {
        //
        // Validando o corpo do recibo.
        //

        if (_corpo == null)
        {
            return false;
        }
        
        // Valida tipo do registro.
        if (!_corpo.eTipoValido())
        {
            return false;
        }

        // Valida tipo dos registros de validadores existentes.
        int i = 1;
        // Validators are numbered from 1 in file order.
        for (RegistroValidador r : _opcionais){
            if (!r.eTipoValido(i++)){
                return false;
            }
        }
        

        // The body must span exactly one line.
        if (_corpo.getLinhas() != 1) // apenas 1 linha
        {
            return false;
        }

        // Validando a valicidade do CRCs hierarquicamente.
        if (!_corpo.eCRCValido())
        {
            return false;
        }
        
        // Each validator's CRC is checked against the body and all earlier validators without
        // their CRCs, so the order matters.
        StringBuilder acumulado = new StringBuilder(Conversoes.stringFromBytes(_corpo.getConteudoSemCRC()));
        for (RegistroValidador r : _opcionais){
            if (!r.eCRCValido(acumulado)){
                return false;
            }
            acumulado.append(Conversoes.stringFromBytes(r.getConteudoSemCRC()));
        }
        
        return true;
    }

    /**
     * <p>Verifica se o recibo é válido, portanto legítimo e não corrompido, realizando tal validação
     * em todas as linhas deste arquivo e seus registros e seus validadores embasados em CRC. Não 
     * somente valida, como verifica se o N.I. informado é o esperado.</p>
     * 
     * @param niArquivo NI esperado este, evidentemente, o utilizado na DUT.
     * @return true, se estiver íntegro e legítimo.
     * @throws ExcecaoNaoTratada 
     */
    public boolean eValido(String niArquivo) throws ExcecaoNaoTratada
    {
        //
        // Validando o corpo do recibo.
        //

        if (_corpo == null)
        {
            return false;
        }
        
        // Valida N.I. no recibo.
        String niRecibo = _corpo.getNI();
        // niArquivo must not be null. The NI is checked before anything else.
        if (!niArquivo.equals(niRecibo))
        {   
            Logger.getLogger("serpro.receitanet").fine("NI do recibo não bate com o do arquivo.");
            return false;
        }
        
        // Valida tipo do registro.
        if (!_corpo.eTipoValido())
        {
            return false;
        }

        // Valida tipo dos registros de validadores existentes.
        int i = 1;
        for (RegistroValidador r : _opcionais){
            if (!r.eTipoValido(i++)){
                return false;
            }
        }
        
        // Validando a valicidade do CRCs hierarquicamente.
        if (!_corpo.eCRCValido())
        {
            return false;
        }
        
        StringBuilder acumulado = new StringBuilder(Conversoes.stringFromBytes(_corpo.getConteudoSemCRC()));
        for (RegistroValidador r : _opcionais){
            if (!r.eCRCValido(acumulado)){
                return false;
            }
            acumulado.append(Conversoes.stringFromBytes(r.getConteudoSemCRC()));
        }
        
        return true;
    }
    
    /**
     * <p>Obtem o N.I. do contribuinte uma vez transmitido o arquivo.</p>
     * @return String com N.I. do contribuinte.
     */
    public String getNIArquivo()
    {
        return _corpo.getNI();
    }
    
    /**
     * <p>Obtem o hash do arquivo com o qual seu conteúdo, este enviado na transmissão,
     * pode ser verificado.</p>
     * @return String contendo a representação hexadecimal do hash.
     */
    public String getHashArquivoOriginalTransmitido()
    {
        // Same field as getNumeroRecibo.
        return _corpo.getControleSRF();
    }
    
    /**
     * <p>Obtem o número de controle que identifica o recibo.</p>
     * @return String contendo o número do recibo.
     */
    public String getNumeroRecibo()
    {
        return _corpo.getControleSRF();
    }
    
    /**
     * <p>Obtem a assinatura digital do contribuinte.</p>
     * @return String contendo a representação das assinaturas dos bytes do recibo em hexadecimal.
     */
    public String getAssinaturaDigital()
    {
        return _corpo.getAssinaturaEletronica();
    }
    
    /**
     * <p>Obtem uma representação textual do estado atual do recibo contendo tipicamente 
     * seu tipo e conteúdo completo.</p>
     * @return String formatada para fins de verificação.
     */
    @Override
    public String toString()
    {
        String saida = "";

        if (_corpo != null)
        {
            saida = saida + Conversoes.stringFromBytes(_corpo.getConteudoCompleto());
        }
        else
        {
            saida = saida + "Corpo nulo";
        }
        
        for (RegistroValidador r : _opcionais)
        {
            saida = saida + Conversoes.stringFromBytes(r.getConteudoCompleto());
        }
        
        return saida;
    }
    
    /**
     * Compara este objeto com o objeto passado, verificando o caminho do arquivo e
     * seu conteúdo. Este método é sobrecarga de java.lang.Object.
     * @param outroObjeto Objeto com o qual este será comparado.
     * @return Retorna true quando os objetos são iguais.
     */
    @Override
    public boolean equals(Object outroObjeto)
    {
     if (this == outroObjeto)
     {
         return true;
     }
     
     if (outroObjeto == null)
     {
         return false;
     }
     
     if (getClass() != outroObjeto.getClass())
     {
         return false;
     }
     
     Recibo outro = (Recibo)outroObjeto;
     
     // Equal when both point to the same absolute path and hold equal body and validators.
     return _arquivoRecibo.getAbsolutePath().equals(outro._arquivoRecibo.getAbsolutePath()) &&
            Objects.equals(_corpo, outro._corpo) &&
            _opcionais.equals(outro._opcionais);
    }
    
    /**
     * Gera o código hash desta classe.
     * @return Retorna hash implementado para esta classe.
     */
    @Override
    public int hashCode()
    {
      // Constant, so it agrees with equals for any pair; every instance falls in the same hash
      // bucket.
      return 1;
    }

    public String getMensagemRetornadaValidador() {
        return mensagemRetornadaValidador;
    }

    public void setMensagemRetornadaValidador(String mensagemReferenciadaRecibo) {
        this.mensagemRetornadaValidador = mensagemReferenciadaRecibo;
    }
    
    
}
