package br.gov.tordetra.sped.irpjpva.nucleo.controle.insercaolote;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import java.util.List;

/**
 * Serializes records for the batch-insert temporary file as ID|ID_PAI|LINHA_ARQUIVO|HASH|,
 * followed by the field values in metadata order.
 */
public class ControleInsercaoLote extends br.gov.tordetra.vepxml.validador.controles.impl.ControleInsercaoLote {
   
   @Inject
   protected DescritorEscrituracao descritor;

   @Inject
   protected FabricaObjetosVep fabricaObjetos;

   @Inject
   protected SessaoVep sessao;

   /**
    * Converte um objeto registro em uma linha do arquivo temporário usado para a inserção em lote.
    *
    * @param registro Objeto registro a ser inserido no arquivo para inserção em lote.
    * @return Uma linha contendo os dados do registro no formato de arquivo texto para inserção em lote.
    */
   @Override
   protected String converteRegistroEmLinhaParaArquivoTemporario(Registro registro) {
      String nomeBD = persistencia.getRegistroDAO().getNomeBanco();
      StringBuilder sb = new StringBuilder(400);
      sb.append(registro.getId() + "|"); // ID
      sb.append(registro.getIdPai() + "|"); // ID_PAI
      sb.append(registro.getNumeroLinhaArquivo() + "|"); // LINHA_ARQUIVO
      StringBuilder sbCampos = new StringBuilder();
      List<MetadadosCampo> metadadosCampos = registro.getMetadadosRegistro().getMetadadosCampos();
      for (int i = 0; i < metadadosCampos.size(); i++){
         MetadadosCampo c = metadadosCampos.get(i);
         // This sets the modifier on the shared field metadata before the value is formatted, so
         // the modifier follows the CODIGO of the current record.
         c.setModificadorTipo(obtemModificadorTipo(registro, registro.getMetadadosRegistro(), c));
         Campo campoRecuperado = registro.getCampo(c.getId());
         // A field that the record does not have gets an empty slot, so the columns keep their
         // positions.
         if (null != campoRecuperado){
            sbCampos.append(getValorCampo(campoRecuperado, c));
         }
         sbCampos.append("|");
      }
      // The hash is calculated for the current database name and is written before the fields,
      // even though the fields were collected first.
      sb.append(registro.obterHashCalculado(nomeBD) + "|"); // HASH
      sb.append(sbCampos);
      return sb.toString();
   }

   /**
    * Chamado pelo converteRegistroEmLinhaParaArquivoTemporario().
    * Obtém o modificador de tipo de um campo de definição externa a partir do valor
    * do campo "CODIGO" do registro.
    * @param registro Registro ao qual o campo pertence.
    * @param metadadosRegistro Metadados do registro.
    * @param metadadosCampo Metadados do campo.
    * @return O modificador de tipo do campo, ou null se o campo não for de definição externa
    * ou o registro não possuir o campo "CODIGO".
    */
   protected ModificadorTipo obtemModificadorTipo(Registro registro, MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
      // Only fields with an external definition in records that have CODIGO get a modifier. All
      // others get null, which also clears any modifier left by an earlier record.
      if (metadadosCampo.isDefinicaoExterna() && registro.getCampo("CODIGO") != null) {
         String codigo = registro.getCampo("CODIGO").getValor();
         return UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
      }      
      return null;
   }

}
