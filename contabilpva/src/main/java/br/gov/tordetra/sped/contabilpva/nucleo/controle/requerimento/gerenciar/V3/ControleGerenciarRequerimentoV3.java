/*
 * Builds the version 3.0 SPED accounting requirement XML (.rqr) for an Escrituracao, for either
 * authentication or substitution of a book. Each public entry point casts the user-interaction
 * object to its V2 interface and fills the JAXB tree from the record and that input. It then
 * stores the .rqr path in the base class, and the shared private method marshals the tree, writes
 * the file, puts its SHA-1 hash on the record and updates the record in the database. The path
 * must be set before that shared method runs, because the method reads it back through
 * getCaminhoRequerimento.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.V3;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.comum.xml.jaxb.JaxbUtil;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumUF;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleXmlBinding;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.GeradorArquivoXMLRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.ControleGerenciarRequerimentoBase;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.IControleGerenciarRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v2.IInteracaoGerenciarRequerimentoAutenticacaoV2;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v2.IInteracaoGerenciarRequerimentoSubstituicaoV2;
import br.gov.tordetra.sped.contabilpva.requerimento3_0.DadosRequerimentoType3_0;
import br.gov.tordetra.sped.contabilpva.requerimento3_0.DocumentoSPEDContabilType3_0;
import br.gov.tordetra.sped.contabilpva.requerimento3_0.IdArqType3_0;
import br.gov.tordetra.sped.contabilpva.requerimento3_0.IdEscrituracaoType3_0;
import br.gov.tordetra.sped.contabilpva.requerimento3_0.RequerimentoType3_0;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.FormaEscrituracaoType;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.UfType;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.io.File;
import java.math.BigInteger;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.w3c.dom.Document;

/**
 * Registered as a singleton implementation of version 3 of the requirement service, used by layout
 * module versions 3 through 9.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 3, versaoFinal = 9)
@VersaoServico(interfaceServico = IControleGerenciarRequerimento.class, versao = 3, singleton = true)
public class ControleGerenciarRequerimentoV3 extends ControleGerenciarRequerimentoBase implements IControleGerenciarRequerimento {

    /**
     * Builds the data first, then derives the output path from the record's file location with the
     * ".rqr" extension, then writes. A ClassCastException occurs if the interaction object does
     * not implement the authentication V2 interface.
     */
    @Override
    public void gerarRequerimentoAutenticacao(Escrituracao escrituracao, IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento) throws ExcecaoLeituraTabelaExterna {
        System.out.println("Requerimento de autenticação V3");
        DocumentoSPEDContabilType3_0 dataType = obterDataTypeAutenticacao(escrituracao, interfaceGerenciarRequerimento);
        super.setCaminhoRequerimento(ControleArquivos.getSingleton().getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".rqr"));
        gerarRequerimento(escrituracao, dataType);
    }

    /**
     * Same sequence as authentication, but the interaction object must implement the substitution
     * V2 interface, and the XML is marked as type "sub".
     */
    @Override
    public void gerarRequerimentoSubstituicao(Escrituracao escrituracao, IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento) throws ExcecaoLeituraTabelaExterna {
        System.out.println("Requerimento de substituicao V3");
        DocumentoSPEDContabilType3_0 dataType = obterDataTypeSubstituicao(escrituracao, interfaceGerenciarRequerimento);
        super.setCaminhoRequerimento(ControleArquivos.getSingleton().getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".rqr"));
        gerarRequerimento(escrituracao, dataType);
    }

    /**
     * Turns the filled document into XML on disk at the path held by the base class, then records
     * the file's hash. XML and file errors are logged and rethrown as requirement exceptions; a
     * database error is only logged.
     */
    private void gerarRequerimento(Escrituracao escrituracao, DocumentoSPEDContabilType3_0 dataType) {
        Arquivo arquivoDeRequerimento = null;

        try {
            // The JAXB package is looked up by the requirement namespace and schema version "3.0",
            // so it must match the *3_0 types being marshalled.
            Document requerimentoDocument = JaxbUtil.marshall(ControleXmlBinding.obterUnicaInstancia().getPacoteJaxb("http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", "3.0"), dataType);
            arquivoDeRequerimento = new Arquivo(super.getCaminhoRequerimento());

            // Writes only when the target is writable; otherwise it raises
            // ExcecaoManipulacaoArquivo, which the last catch turns into a message naming the
            // target folder.
            if (arquivoDeRequerimento.podeEscrever()) {

                GeradorArquivoXMLRequerimento.gerarArquivoXML(super.getCaminhoRequerimento(), requerimentoDocument);
                // The hash is taken from the file just written, so it matches the bytes on disk.
                // It is set on the entity before the update so that the update persists it.
                escrituracao.setHashRequerimento(UtilitarioHash.geraHashSHA1(arquivoDeRequerimento));

                PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
            } else {
                throw new ExcecaoManipulacaoArquivo();
            }

        } catch (ExcecaoSerializacaoXml e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            // The "problems generating" message is formatted with an empty argument, so no path
            // appears for serialization or XML handling errors.
            throw FabricaExcecao.getExcecaoRequerimento(String.format(MensagensSistema.MSG_REQUERIMENTO_PROBLEMAS_AO_GERAR.getMensagem(), ""), e);
        } catch (ExcecaoManipulacaoXML e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoRequerimento(String.format(MensagensSistema.MSG_REQUERIMENTO_PROBLEMAS_AO_GERAR.getMensagem(), ""), e);
        } catch (ExcecaoBanco e) {
            // Here the file has already been written and hashed, but the record update failed. The
            // error is logged and the method returns normally without throwing.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        } catch (ExcecaoManipulacaoArquivo e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            String caminho = arquivoDeRequerimento.getPath();
            // Keeps only the directory part of the file path for the message. For example,
            // "/dados/livro.rqr" becomes "/dados", and an empty path stays "".
            caminho = (Campo.verificaVazio(caminho)) ? "" : caminho.substring(0, caminho.lastIndexOf(File.separator));
            throw FabricaExcecao.getExcecaoRequerimento(String.format(MensagensSistema.MSG_REQUERIMENTO_IMPOSSIVEL_GERAR.getMensagem(), caminho), e);
        }
    }

    /**
     * Fills the authentication requirement. It sets the book identification, the file hash with
     * type "aut", the addressee text and request text, and the payment fields, which are filled
     * except for MG.
     */
    private DocumentoSPEDContabilType3_0 obterDataTypeAutenticacao(Escrituracao escrituracao, IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento) throws ExcecaoLeituraTabelaExterna {
        IInteracaoGerenciarRequerimentoAutenticacaoV2 interfaceRequerimento = (IInteracaoGerenciarRequerimentoAutenticacaoV2) interfaceGerenciarRequerimento;
        // The state abbreviation comes from the NIRE and drives the addressee text, the UfType
        // value and the MG exceptions below.
        String siglaUF = ControleEscrituracao.getSingleton().obterSiglaUFDeNire(escrituracao.getNire());

        // DF uses its description alone; every other state is written as "Estado", then its
        // preposition, then its description, all from EnumUF.
        String uf = siglaUF.equalsIgnoreCase("DF") ? EnumUF.DF.getDescricao() : "Estado " + EnumUF.getUF(siglaUF).getPreposicao() + " " + EnumUF.getUF(siglaUF).getDescricao();

        DocumentoSPEDContabilType3_0 docSpedType = new DocumentoSPEDContabilType3_0();
        RequerimentoType3_0 requerimentoType = new RequerimentoType3_0();
        DadosRequerimentoType3_0 dadosRequerimentoType = new DadosRequerimentoType3_0();
        IdArqType3_0 idArqType = new IdArqType3_0();
        IdEscrituracaoType3_0 idEscType = new IdEscrituracaoType3_0();

        // Defaults to "nao" and switches to "sim" only when the user marked the book as a
        // substitute.
        idEscType.setLivrSubs("nao");

        if (interfaceRequerimento.getIsLivroSubstituto()) {
            idEscType.setLivrSubs("sim");
        }

        // The "substitute without NIRE" flag is "sim" only for the SUBSTITUTA_SEM_NIRE purpose and
        // "nao" for every other purpose.
        if (escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_SEM_NIRE)) {
            idEscType.setSubstitutoLivroSemNire("sim");
        } else {
            idEscType.setSubstitutoLivroSemNire("nao");
        }

        // The motive is copied only when the user picked something other than the placeholder text
        // "Selecione o motivo....". When the placeholder is left, motSubs stays unset.
        if (!interfaceRequerimento.getMotivoSubstituicao().equalsIgnoreCase("Selecione o motivo....")) {
            idEscType.setMotSubs(interfaceRequerimento.getMotivoSubstituicao());
        }

        idEscType.setCnpj(escrituracao.getCnpj());
        idEscType.setIndEsc(FormaEscrituracaoType.fromValue(escrituracao.getFormaEscrituracao().getCodigo()));
        idEscType.setNatLiv(escrituracao.getNaturezaLivro());
        idEscType.setNire(escrituracao.getNire());
        idEscType.setNome(escrituracao.getNomeContribuinte());
        // The book number must be a decimal integer string, for example "12" becomes 12; anything
        // else makes BigInteger throw NumberFormatException.
        idEscType.setNumOrd(new BigInteger(escrituracao.getNumeroLivro()));
        idEscType.setScp(escrituracao.getCodScp());

        // One calendar is reused for both dates. This works because newXMLGregorianCalendar copies
        // the field values at the moment of each call. If the factory cannot be created, the error
        // is only logged and both dates stay unset.
        try {
            DatatypeFactory dtFactory = DatatypeFactory.newInstance();
            GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance();
            gc.setTime(escrituracao.getDataInicial());
            idEscType.setDtIni(dtFactory.newXMLGregorianCalendar(gc));
            gc.setTime(escrituracao.getDataFinal());
            idEscType.setDtFin(dtFactory.newXMLGregorianCalendar(gc));
        } catch (DatatypeConfigurationException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        // valueOf requires the abbreviation to be exactly the name of a UfType constant; otherwise
        // it throws IllegalArgumentException.
        idEscType.setUf(UfType.valueOf(siglaUF));
        requerimentoType.setIdEsc(idEscType);

        // The hash is of the bookkeeping file without its signature, and "aut" marks an
        // authentication request.
        idArqType.setHash(escrituracao.getHashArquivoSemAssinatura());
        idArqType.setTipo("aut");
        requerimentoType.setIdArq(idArqType);
        requerimentoType.setId("requerimento");

        // Produces the full addressee line, for example "Sr. Presidente da Junta Comercial do "
        // followed by the DF description or the "Estado ..." text.
        dadosRequerimentoType.setDestinatario("Sr. Presidente da Junta Comercial do " + uf);

        dadosRequerimentoType.setLocal(interfaceRequerimento.getLocal());
        // The date typed by the user is a string, converted by Formatador into the XML date type.
        dadosRequerimentoType.setData(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getData()));

        // A substitute book's request text embeds the chosen motive. If the placeholder was left,
        // that placeholder text itself is inserted here even though motSubs was not set.
        if (!interfaceRequerimento.getIsLivroSubstituto()) {
            dadosRequerimentoType.setPedido("O(s) abaixo assinado(s) requer(em) à Vossa Senhoria a autenticação do livro a seguir especificado:");
        } else {
            dadosRequerimentoType.setPedido("O(s) abaixo assinado(s) requer(em) à Vossa Senhoria a autenticação do livro a seguir especificado, por motivo de " + interfaceRequerimento.getMotivoSubstituicao() + " do livro com as mesmas características, já autenticado por Junta Comercial:");
        }

        requerimentoType.setDadosRequerimento(dadosRequerimentoType);
        requerimentoType.setVersao("3.0");

        // For MG, both the collection document id and the payment date are left out of the
        // requirement.
        if (!siglaUF.equals("MG")) {
            requerimentoType.setIdDocArrec(interfaceRequerimento.getDocumentoArrecadacao());
        }

        if (!siglaUF.equals("MG")) {
            requerimentoType.setDataPagamento(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getDataPagamento()));
        }
        // Sets the same "requerimento" id again, so the value is the same either way.
        requerimentoType.setId("requerimento");

        docSpedType.setRequerimento(requerimentoType);

        return docSpedType;
    }

    /**
     * Fills the substitution requirement. Unlike authentication, livrSubs is always "nao" and no
     * motive is read. It also carries the replaced receipt's number and check digit, the NIRE
     * being replaced when the purpose is a NIRE change, and the collection guide fields.
     */
    private DocumentoSPEDContabilType3_0 obterDataTypeSubstituicao(Escrituracao escrituracao, IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento) throws ExcecaoLeituraTabelaExterna {
        IInteracaoGerenciarRequerimentoSubstituicaoV2 interfaceRequerimento = (IInteracaoGerenciarRequerimentoSubstituicaoV2) interfaceGerenciarRequerimento;
        String siglaUF = ControleEscrituracao.getSingleton().obterSiglaUFDeNire(escrituracao.getNire());
        String uf = siglaUF.equalsIgnoreCase("DF") ? EnumUF.DF.getDescricao() : "Estado " + EnumUF.getUF(siglaUF).getPreposicao() + " " + EnumUF.getUF(siglaUF).getDescricao();

        DocumentoSPEDContabilType3_0 docSpedType = new DocumentoSPEDContabilType3_0();
        RequerimentoType3_0 requerimentoType = new RequerimentoType3_0();
        DadosRequerimentoType3_0 dadosRequerimentoType = new DadosRequerimentoType3_0();
        IdArqType3_0 idArqType = new IdArqType3_0();
        IdEscrituracaoType3_0 idEscType = new IdEscrituracaoType3_0();
        
        idEscType.setLivrSubs("nao");

        idEscType.setCnpj(escrituracao.getCnpj());
        idEscType.setIndEsc(FormaEscrituracaoType.fromValue(escrituracao.getFormaEscrituracao().getCodigo()));
        idEscType.setNatLiv(escrituracao.getNaturezaLivro());
        idEscType.setNire(escrituracao.getNire());
        idEscType.setNome(escrituracao.getNomeContribuinte());
        idEscType.setNumOrd(new BigInteger(escrituracao.getNumeroLivro()));
        idEscType.setScp(escrituracao.getCodScp());
        
        // Same rule as authentication: "sim" only for SUBSTITUTA_SEM_NIRE.
        if (escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_SEM_NIRE)) {
            idEscType.setSubstitutoLivroSemNire("sim");
        } else {
            idEscType.setSubstitutoLivroSemNire("nao");
        }
        
        // Same shared-calendar handling as authentication: the values are copied per call, and a
        // factory failure is only logged.
        try {
            DatatypeFactory dtFactory = DatatypeFactory.newInstance();
            GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance();
            gc.setTime(escrituracao.getDataInicial());
            idEscType.setDtIni(dtFactory.newXMLGregorianCalendar(gc));
            gc.setTime(escrituracao.getDataFinal());
            idEscType.setDtFin(dtFactory.newXMLGregorianCalendar(gc));
        } catch (DatatypeConfigurationException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        idEscType.setUf(UfType.valueOf(siglaUF));

        // The replaced NIRE is sent only when the purpose is SUBSTITUTA_TROCA_NIRE; for other
        // purposes the field stays unset.
        if(escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_TROCA_NIRE)){
            idEscType.setNireSubstituido(interfaceRequerimento.getNireSubstituido());
        }
        
        requerimentoType.setIdEsc(idEscType);

        // The file hash is tagged "sub" so the requirement is read as a replacement of an earlier
        // submission.
        idArqType.setHash(escrituracao.getHashArquivoSemAssinatura());
        idArqType.setTipo("sub");
        requerimentoType.setIdArq(idArqType);
        requerimentoType.setId("requerimento");

        dadosRequerimentoType.setDestinatario("Sr. Presidente da Junta Comercial do " + uf);

        dadosRequerimentoType.setLocal(interfaceRequerimento.getLocal());
        dadosRequerimentoType.setData(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getData()));
        // This request text is fixed and refers to the previously sent book identified by the
        // receipt fields set below.
        dadosRequerimentoType.setPedido("O(s) abaixo assinado(s) requer(em) à Vossa Senhoria a autenticação do livro a seguir especificado, em substituição ao anteriormente enviado conforme identificação mencionada:");

        requerimentoType.setDadosRequerimento(dadosRequerimentoType);
        // hashSub takes the replaced book's receipt number and dv takes its check digit, both as
        // entered by the user.
        requerimentoType.setHashSub(interfaceRequerimento.getNumeroReciboLivroSubstituido());
        requerimentoType.setDv(interfaceRequerimento.getDvReciboSubstituido());
        requerimentoType.setVersao("3.0");

        // For MG, the guide id and guide payment date are omitted, mirroring the authentication
        // rule.
        if (!siglaUF.equals("MG")) {
            requerimentoType.setIdDocArrec(interfaceRequerimento.getIdGuiaRecolhimento());
        }

        if (!siglaUF.equals("MG")) {
            requerimentoType.setDataPagamento(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getDataPagtoGuiaRecolhimento()));
        }
        
        requerimentoType.setId("requerimento");

        docSpedType.setRequerimento(requerimentoType);

        return docSpedType;
    }
}
