package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.escrituracao;

import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;

public interface IControleConsultarSituacaoEscrituracao extends IControleConsultarSituacao {

}
