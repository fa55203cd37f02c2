/*
 * Remote interface returned by both locator ports. WsConsultarSituacaoClient calls
 * consultarSituacaoEscrituracao with the CPF/CNPJ, the ie value and the file's MD5 hash.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.RetornoSituacaoEscrituracao;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface WsConsultasPVASoap extends Remote {

    RetornoSituacaoEscrituracao consultarSituacaoEscrituracao(String cpfCnpj, String ie, String hashEscrituracao) throws RemoteException;

    String consultarVersaoAtualPVA() throws RemoteException;

}
